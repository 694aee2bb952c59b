package app.connect;

import e8.ErrorInfo;
import e8.LibException;

/**
 * Exception thrown when encoding or decoding a value fails.
 */
public class EncodingException extends LibException {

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
