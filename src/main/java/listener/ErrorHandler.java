package listener;

import common.ErrorInfo;

/** Start and end of a sync, from the backend module. */
public interface ErrorHandler {
    void clearErrors();

    void reportError(ErrorInfo errorInfo);
}
