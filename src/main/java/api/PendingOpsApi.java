package api;

import errors.BridgeException;
import java.util.List;
import operations.OperationRequest;
import operations.PendingOperation;

/** File states for, and file updates from, the backend. */
public interface PendingOpsApi {
    List<PendingOperation> getPendingOperations() throws BridgeException;

    void submitOperation(OperationRequest operation) throws BridgeException;
}
