/*
 * Implements ErrorHandler over a CoreApi: clearErrors closes the api, and reportError passes an
 * ErrorInfo to api.addWarningListener.
 */
package bridge;

import app.connect.CoreApi;
import common.ErrorInfo;
import listener.ErrorHandler;
import filestore.ErrorTranslator;

public class ErrorReporter implements ErrorHandler {

    private CoreApi api;

    public ErrorReporter(CoreApi api) {
        this.api = api;
    }

    @Override
    public void clearErrors() {
        api.close();
    }

    @Override
    public void reportError(ErrorInfo errorInfo) {
        ErrorTranslator config = api.getSettings();
        // When the api returns settings, their status replaces the given error entirely; errorInfo
        // itself is passed on only when the settings are null.
        ErrorInfo result = config != null
                ? config.getStatus() : errorInfo;

        api.addWarningListener(result);
    }
}
