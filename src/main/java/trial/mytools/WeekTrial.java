/*
 * Prints Calendar's day-of-week numbering, the default locale's first day of the week and today's
 * DAY_OF_WEEK in the default time zone.
 */
package trial.mytools;

import java.util.Calendar;

public class WeekTrial {
    public static void main(String[] args) {
        Calendar cal = Calendar.getInstance();
        System.out.println("Sunday is 1");
        System.out.println("Monday is 2");
        System.out.println("Tuesday is 3");
        System.out.println("Wednesday is 4");
        System.out.println("Thursday is 5");
        System.out.println("Friday is 6");
        System.out.println("Saturday is 7");
        // Comes from the default locale: 1 (Sunday) in some locales, 2 (Monday) in others.
        System.out.println("getFirstDayOfWeek is " + cal.getFirstDayOfWeek());
        System.out.println(cal.get(Calendar.DAY_OF_WEEK));
    }
}
