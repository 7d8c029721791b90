/*
 * Compares week numbers of the last day of one month and the first day of the next, where
 * WEEK_OF_MONTH restarts but WEEK_OF_YEAR may not.
 */
package trial.mytools;

import java.util.Calendar;

public class WeekTrial2 {
    public static void main(String[] args) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        // Months are zero-based, so 0 is January and 1 is February; the time-of-day fields keep
        // the current clock values.
        cal1.set(2013, 0, 31);
        cal2.set(2013, 1, 1);
        System.out.println(cal1.get(Calendar.WEEK_OF_MONTH));
        System.out.println(cal2.get(Calendar.WEEK_OF_MONTH));
        System.out.println(cal1.get(Calendar.WEEK_OF_YEAR));
        System.out.println(cal2.get(Calendar.WEEK_OF_YEAR));
    }
}
