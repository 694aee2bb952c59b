package errors;

import common.ErrorInfo;
import errors.ErrorInfoException;

/** A failure the core reports back to the backend module through the bridge. */
public class BridgeException extends ErrorInfoException {
    public BridgeException(ErrorInfo status) {
        super(status);
    }

    public BridgeException(ErrorInfo status, Throwable cause) {
        super(status, cause);
    }
}
