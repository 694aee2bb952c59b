package common;

import errors.ErrorDetail;

/** Outcome of a core, plugin or backend step: which layer it comes from and its detail. */
public class ErrorInfo {
    public enum ErrorCode {
        OK, CORE_ERROR, BACKEND_REMOTE_ERROR, BACKEND_HTTP_ERROR, BACKEND_ERROR, PLUGIN_ERROR, GENERAL_ERROR
    }

    private final ErrorCode errorCode;
    private final ErrorDetail detail;

    public ErrorInfo(ErrorCode errorCode, ErrorDetail detail) {
        this.errorCode = errorCode;
        this.detail = detail;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public ErrorDetail getDetail() {
        return detail;
    }

    /**
     * Final outcome: anything but a transport failure on the way to the backend, which may pass
     * when tried again.
     */
    public boolean isFatal() {
        return errorCode != ErrorCode.BACKEND_ERROR && errorCode != ErrorCode.BACKEND_HTTP_ERROR;
    }

    @Override
    public String toString() {
        return errorCode + " " + detail.getCode() + " " + detail.getMessage();
    }
}
