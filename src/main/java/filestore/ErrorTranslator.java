/*
 * Checked exception for file registry failures that carries the core's ErrorInfo like its parent.
 */
package filestore;

import common.ErrorInfo;
import errors.ErrorInfoException;

/** A failure of the file registry. */
public class ErrorTranslator extends ErrorInfoException {
    public ErrorTranslator(ErrorInfo status) {
        super(status);
    }

    public ErrorTranslator(ErrorInfo status, Throwable cause) {
        super(status, cause);
    }
}
