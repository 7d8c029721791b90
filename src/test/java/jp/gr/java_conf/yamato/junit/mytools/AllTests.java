/*
 * Groups the day, month, time, week, year and diff-tool test classes so that JUnit's Suite runner
 * executes them in one run.
 */
package jp.gr.java_conf.yamato.junit.mytools;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ DayTest.class
	, MonthTest.class
	, TimeTest.class
	, WeekTest.class
	, YearTest.class 
	, DiffToolsTest.class 
	})
public class AllTests {
}
