/*
 * Adapts CallbackListener onto a CoreApi by forwarding each callback to one api method with the
 * same ErrorInfo. Only onCallbackText can fail, and it rethrows the api's CommandException as a
 * BridgeException that carries the same status and keeps the original as its cause.
 */
package bridge;

import app.connect.CommandException;
import app.connect.CoreApi;
import common.ErrorInfo;
import errors.BridgeException;
import listener.CallbackListener;

public class CallbackProxy implements CallbackListener {

    private CoreApi api;

    public CallbackProxy(CoreApi api) {
        this.api = api;
    }

    @Override
    public void onCallbackReceived(ErrorInfo errorInfo) {
        api.setErrorListener(errorInfo);
    }

    @Override
    public void onCallbackText(ErrorInfo errorInfo, String error) throws BridgeException {
        try {
            api.reportError(errorInfo, error);
        } catch (CommandException e) {
            throw new BridgeException(e.getStatus(), e);
        }
    }

    @Override
    public void onCallbackDone(ErrorInfo errorInfo) {
        api.unregisterListener(errorInfo);
    }

    @Override
    public void onCallbackNote(ErrorInfo errorInfo, String message) {
        api.notifyError(errorInfo, message);
    }

    @Override
    public void onCallbackFailed(ErrorInfo errorInfo) {
        api.removeErrorListener(errorInfo);
    }
}
