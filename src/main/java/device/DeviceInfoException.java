/*
 * Exception carrying the ErrorInfo status of a failed device info step in DeviceInfoQueue.
 */
package device;

import app.connect.SdkException;

import common.ErrorInfo;

public class DeviceInfoException extends SdkException {

    public DeviceInfoException(ErrorInfo errorInfo) {
        super(errorInfo);
    }

    @Override
    public ErrorInfo getStatus() {
        return super.getStatus();
    }

}
