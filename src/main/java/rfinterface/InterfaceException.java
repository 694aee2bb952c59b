package rfinterface;

import common.ErrorInfo;
import errors.ErrorInfoException;

/** An RF interface could not be used. */
public class InterfaceException extends ErrorInfoException {
    public InterfaceException(ErrorInfo status) {
        super(status);
    }

    public InterfaceException(ErrorInfo status, Throwable cause) {
        super(status, cause);
    }
}
