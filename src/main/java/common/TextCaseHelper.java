package common;

import java.util.Locale;

/**
 * Letter case of labels.
 */
public class TextCaseHelper {

    /** The text with its first letter in upper case; null and "" stay as they are. */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }
}
