/*
 * A backend client failure that carries its ErrorInfo status through ErrorInfoException,
 * optionally with the cause underneath.
 */
package backend;

import common.ErrorInfo;
import errors.ErrorInfoException;

/** A failure of the backend client. */
public class BackendException extends ErrorInfoException {
    public BackendException(ErrorInfo status) {
        super(status);
    }

    public BackendException(ErrorInfo status, Throwable cause) {
        super(status, cause);
    }
}
