package app.time;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar-day arithmetic in the device's time zone.
 */
public class Dates {

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** The same time of day, the given number of days later (earlier when negative). */
    public static Date shift(Date date, int days) {
        return addDays(date, days);
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar first = Calendar.getInstance();
        first.setTime(date1);
        Calendar second = Calendar.getInstance();
        second.setTime(date2);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
