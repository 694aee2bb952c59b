/*
 * Wraps an ErrorInfo status, and optionally the throwable behind it, into an ErrorInfoException
 * subtype for failures of the store.
 */
package storage;

import common.ErrorInfo;
import errors.ErrorInfoException;

/** The core store failed. */
public class StorageException extends ErrorInfoException {
    public StorageException(ErrorInfo status) {
        super(status);
    }

    public StorageException(ErrorInfo status, Throwable cause) {
        super(status, cause);
    }
}
