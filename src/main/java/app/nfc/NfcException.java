/*
 * A checked exception that carries a DrmErrorCode and optional details; its message is the code
 * name, plus the details when there are any.
 */
package app.nfc;

import app.drm.DrmErrorCode;

/** A failure of the plugin's interface layer. */
public class NfcException extends Exception {
    private final DrmErrorCode code;
    private final String details;

    public NfcException(DrmErrorCode code) {
        this(code, null);
    }

    public NfcException(DrmErrorCode code, String details) {
        // FILE_NOT_FOUND with null details gives the message "FILE_NOT_FOUND"; GENERAL_ERROR with
        // "x" gives "GENERAL_ERROR: x".
        super(code + (details == null ? "" : ": " + details));
        this.code = code;
        this.details = details;
    }

    public DrmErrorCode getCode() {
        return code;
    }

    public String getDetails() {
        return details;
    }
}
