package app.support;

import android.content.Context;

import java.util.Date;

/**
 * Time helpers for the list screens.
 */
public class TimeUtils {

    /** The timestamp as the building's wall-clock time (see BuildingHelper.convertToLocalTime). */
    public static Date convertToLocalTime(Context context, long timeStamp) {
        return BuildingHelper.convertToLocalTime(context, timeStamp);
    }
}
