/*
 * Plugin error detail codes, each with a fixed number.
 */
package plugin;

/** Detail codes of plugin errors. */
public enum PluginCode {
    GENERAL_ERROR(1), FILE_NOT_FOUND(2), LC_MESSAGE_QUEUE_FULL(3), LC_SERVICE0_QUEUE_FULL(4);

    private final int code;

    PluginCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear scan over the constants; a number with no match, such as 0 or 9, falls back to
     * GENERAL_ERROR.
     */
    public static PluginCode fromCode(int code) {
        for (PluginCode c : values()) {
            if (c.code == code) {
                return c;
            }
        }
        return GENERAL_ERROR;
    }
}
