/*
 * Prints WEEK_OF_MONTH and WEEK_OF_YEAR for the last day of one year and the first day of the
 * next, to show how week numbers cross the year boundary.
 */
package trial.mytools;

import java.util.Calendar;

public class WeekTrial3 {
    public static void main(String[] args) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        // Month 11 is December. Under US rules (weeks start Sunday, one day suffices for week 1),
        // the week holding the next year's first day is week 1, so this date's WEEK_OF_YEAR prints
        // 1.
        cal1.set(2012, 11, 31);
        cal2.set(2013, 0, 1);
        System.out.println("2012/12/31 WEEK_OF_MONTH " 
                            + cal1.get(Calendar.WEEK_OF_MONTH));
        System.out.println("2013/1/1 WEEK_OF_MONTH " 
                            + cal2.get(Calendar.WEEK_OF_MONTH));
        System.out.println("2012/12/31 WEEK_OF_YEAR " 
                            + cal1.get(Calendar.WEEK_OF_YEAR));
        System.out.println("2013/1/1 WEEK_OF_YEAR "
                            + cal2.get(Calendar.WEEK_OF_YEAR));
    }
}
