/*
 * Checked exception for LC message store failures that carries the core's ErrorInfo like its
 * parent.
 */
package lcmessage;

import common.ErrorInfo;
import errors.ErrorInfoException;

/** The LC message queue failed. */
public class LcMessageException extends ErrorInfoException {
    public LcMessageException(ErrorInfo status) {
        super(status);
    }

    public LcMessageException(ErrorInfo status, Throwable cause) {
        super(status, cause);
    }
}
