package util;

/**
 * Optional flags of the server's models.
 */
public class FlagHelper {

    /** A missing flag counts as false. */
    public static boolean isAllowed(Boolean flag) {
        return flag != null && flag;
    }
}
