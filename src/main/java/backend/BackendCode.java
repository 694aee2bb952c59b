/*
 * Detail codes for backend errors, each tied to a fixed number.
 */
package backend;

/** Detail codes of backend client errors. */
public enum BackendCode {
    OK(0), GENERAL_ERROR(1), HTTP_NETWORK_PROBLEM(2), HTTP_SSL_PROBLEM(3), HTTP_TIMEOUT(4), HTTP_SSL_PINNING(5),
    INVALID_RESPONSE(6), INVALID_BACKEND_PARAMETERS(7), UNKNOWN_OPERATION(8);

    private final int code;

    BackendCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static BackendCode fromCode(int code) {
        for (BackendCode c : values()) {
            if (c.code == code) {
                return c;
            }
        }
        // Numbers with no matching code give GENERAL_ERROR rather than null, e.g. fromCode(42)
        // returns GENERAL_ERROR, whose code is 1.
        return GENERAL_ERROR;
    }
}
