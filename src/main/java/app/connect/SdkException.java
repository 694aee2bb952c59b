package app.connect;

import common.ErrorInfo;
import errors.ErrorInfoException;

/**
 * Exception carrying an {@link ErrorInfo} status.
 */
public class SdkException extends  ErrorInfoException{

    /**
     * Construct an SdkException with the specified status.
     *
     * @param status the status that caused the exception
     */
    public SdkException(ErrorInfo status) {
        // Because this is a ErrorInfoException, CoreUtils.buildResult reuses this status unchanged when
        // the exception is passed as a cause.
        super(status);
    }

    public SdkException(ErrorInfo status, Throwable cause) {
        super(status, cause);
    }

    @Override
    public ErrorInfo getStatus() {
        return super.getStatus();
    }
}
