package app.connect;

import common.ErrorInfo;

/**
 * Exception carrying an {@link ErrorInfo} status.
 */
public class CommandException extends SdkException {


    public CommandException(ErrorInfo status, String message) {
        super(status);
    }

    public CommandException(ErrorInfo status, String message, Throwable cause) {
        super(status, cause);
    }

    /**
     * Delegates to SdkException, which delegates to ErrorInfoException.
     */
    @Override
    public ErrorInfo getStatus() {
        return super.getStatus();
    }
}
