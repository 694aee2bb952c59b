/*
 * A checked exception pairing a DrmErrorCode with free text; unlike NfcException, the message is
 * passed on as given, without the code.
 */
package app.nfc;

import app.drm.DrmErrorCode;

/** An RF interface could not send. */
public class RfInterfaceException extends Exception {
    private final DrmErrorCode code;

    public RfInterfaceException(DrmErrorCode code, String message) {
        super(message);
        this.code = code;
    }

    public DrmErrorCode getCode() {
        return code;
    }
}
