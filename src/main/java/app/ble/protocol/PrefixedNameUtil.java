/*
 * Builds names that start with "BRAND_" and cuts longer names down to fit a 23-character budget.
 */
package app.ble.protocol;

public class PrefixedNameUtil {

    private static final int prefixLength = "BRAND_".length();

    public static String forClass(Class c) {
        return prefixedName(c.getSimpleName());
    }

    /**
     * The remaining budget is 23 - 6 = 17. A 19-character name keeps its first 16 characters,
     * giving a 22-character result, while a name of 17 characters or fewer is appended whole.
     */
    public static String prefixedName(String name) {
        int remainingMaxAppAdvertisedName = 23 - prefixLength;

        if (name.length() > remainingMaxAppAdvertisedName) {
            return "BRAND_" + name.substring(0, remainingMaxAppAdvertisedName - 1);
        } else {
            return "BRAND_" + name;
        }
    }
}
