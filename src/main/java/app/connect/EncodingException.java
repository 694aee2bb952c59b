package app.connect;

import common.ErrorInfo;
import errors.ErrorInfoException;

/**
 * Exception thrown when encoding or decoding a value fails.
 */
public class EncodingException extends ErrorInfoException {

    /**
     * Thrown by the CoreUtils base64 helpers and by encodeIpAddress.
     */
    public EncodingException(ErrorInfo status) {
        super(status);
    }

    public EncodingException(ErrorInfo status, Throwable cause) {
        super(status, cause);
    }

    @Override
    public ErrorInfo getStatus() {
        return super.getStatus();
    }

}
