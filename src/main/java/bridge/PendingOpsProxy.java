/*
 * Implements PendingOpsApi by delegating to a CoreApi: the operation list comes from
 * api.getEvents, and a submitted request goes to api.setResponseHandler. Each CommandException
 * becomes a BridgeException with the same status and the original exception as its cause.
 */
package bridge;

import api.PendingOpsApi;
import app.connect.CommandException;
import app.connect.CoreApi;
import errors.BridgeException;
import java.util.List;
import operations.OperationRequest;
import operations.PendingOperation;

/**
 * Wraps the core API's pending operation calls.
 */
public class PendingOpsProxy implements PendingOpsApi {

    private CoreApi api;

    public PendingOpsProxy(CoreApi api) {
        this.api = api;
    }

    @Override
    public List<PendingOperation> getPendingOperations() throws BridgeException {
        try {
            // The list is returned exactly as the api gives it, with no copy or filtering here.
            return api.getEvents();
        } catch (CommandException e) {
            throw new BridgeException(e.getStatus(), e);
        }
    }

    @Override
    public void submitOperation(OperationRequest operation) throws BridgeException {
        try {
            api.setResponseHandler(operation);
        } catch (CommandException e) {
            throw new BridgeException(e.getStatus(), e);
        }
    }
}
