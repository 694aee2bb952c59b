package errors;

import sdk.BleLibException;

/** The SDK's public checked failure; carries the SDK status. */
public class ServiceException extends Exception {
    private final BleLibException status;

    public ServiceException(BleLibException status) {
        super(String.valueOf(status));
        this.status = status;
    }

    public BleLibException getStatus() {
        return status;
    }
}
