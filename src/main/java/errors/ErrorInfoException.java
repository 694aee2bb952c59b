/*
 * Checked exception that holds an ErrorInfo; its message is that ErrorInfo's text, or null when no
 * ErrorInfo is given.
 */
package errors;

import common.ErrorInfo;

/** A checked failure that carries the core's ErrorInfo. */
public class ErrorInfoException extends Exception {
    private final ErrorInfo status;

    public ErrorInfoException(ErrorInfo status) {
        this(status, null);
    }

    public ErrorInfoException(ErrorInfo status, Throwable cause) {
        super(status == null ? null : status.toString(), cause);
        this.status = status;
    }

    public ErrorInfo getStatus() {
        return status;
    }

    /**
     * Returns the same object as getStatus.
     */
    public ErrorInfo getErrorInfo() {
        return status;
    }
}
