/*
 * Builds a local time of midnight in the default zone, then prints its epoch milliseconds and
 * reads each field back.
 */
package trial.mytools;

import java.util.Calendar;

public class WeekTrial5 {
    public static void main(String[] args) {
        Calendar cal1 = Calendar.getInstance();
        // Month 10 is the eleventh month, because months are zero-based; get(MONTH) prints 10
        // back.
        cal1.set(1972, 10, 4, 0, 0, 0);
        // This six-argument set leaves MILLISECOND at the value getInstance took from the clock;
        // clearing it makes getTimeInMillis repeatable for a given default zone.
        cal1.set(Calendar.MILLISECOND, 0);
        System.out.println(cal1.getTimeInMillis());
        System.out.println(cal1.get(Calendar.YEAR));
        System.out.println(cal1.get(Calendar.MONTH));
        System.out.println(cal1.get(Calendar.DAY_OF_WEEK));
        System.out.println(cal1.get(Calendar.DATE));
        System.out.println(cal1.get(Calendar.HOUR_OF_DAY));
        System.out.println(cal1.get(Calendar.MINUTE));
        System.out.println(cal1.get(Calendar.SECOND));
        System.out.println(cal1.get(Calendar.MILLISECOND));
    }
}
