/*
 * Reads the fields of instant 0 through a New York calendar: the zone changes the local fields,
 * not the stored milliseconds.
 */
package trial.mytools;

import java.util.Calendar;
import java.util.TimeZone;

public class WeekTrial4 {
    public static void main(String[] args) {
        Calendar cal1 = Calendar.getInstance(
                TimeZone.getTimeZone("America/New_York"));
        // Instant 0 is midnight UTC; at UTC-5 it reads as 19:00:00 the day before, a Wednesday, so
        // the lines print 0, 4, 19, 0 and 0.
        cal1.setTimeInMillis(0);
        System.out.println(cal1.getTimeInMillis());
        System.out.println(cal1.get(Calendar.DAY_OF_WEEK));
        System.out.println(cal1.get(Calendar.HOUR_OF_DAY));
        System.out.println(cal1.get(Calendar.MINUTE));
        System.out.println(cal1.get(Calendar.SECOND));
    }
}
