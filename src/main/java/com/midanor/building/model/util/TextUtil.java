package com.midanor.building.model.util;

import android.content.Context;

import com.align.android.R;

/**
 * Labels of the model's wire values.
 */
public class TextUtil {

    /**
     * The localised label of a visitor's access type (Visitor.action); an unknown or null value
     * gives an empty string.
     */
    public static String getString(Context context, String visitorAction) {
        if (visitorAction == null) {
            return "";
        }
        switch (visitorAction) {
            case "sendUp":
                return context.getString(R.string.visitor_access_send_up);
            case "permanentSendUp":
                return context.getString(R.string.visitor_access_permanent_send_up);
            case "oneTimeUnitAccess":
                return context.getString(R.string.visitor_access_one_time_unit_access);
            case "permanentUnitAccess":
                return context.getString(R.string.visitor_access_permanent_unit_access);
            case "noAccess":
                return context.getString(R.string.visitor_access_no_access);
            default:
                return "";
        }
    }
}
