/*
 * Receives backend results as callbacks, each carrying an ErrorInfo status; only the serial-number
 * callback may throw BridgeException back to its caller.
 */
package listener;

import common.ErrorInfo;
import errors.BridgeException;

/** Registration and device-info results from the backend module. */
public interface CallbackListener {
    void onCallbackReceived(ErrorInfo errorInfo);

    void onCallbackText(ErrorInfo errorInfo, String serialNumber) throws BridgeException;

    void onCallbackDone(ErrorInfo errorInfo);

    void onCallbackNote(ErrorInfo errorInfo, String registrationId);

    void onCallbackFailed(ErrorInfo errorInfo);
}
