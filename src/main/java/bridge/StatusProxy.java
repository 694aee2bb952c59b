/*
 * Implements StatusApi over a CoreApi: getStatus maps to api.getConfigArray, markStatusRead to
 * api.disconnect and clearStatus to api.open. A CommandException from any of these becomes a
 * BridgeException built from its status alone, with no cause attached.
 */
package bridge;

import api.StatusApi;
import app.connect.CommandException;
import app.connect.CoreApi;
import errors.BridgeException;
import org.json.JSONArray;

public class StatusProxy implements StatusApi {

    private CoreApi api;

    public StatusProxy(CoreApi api) {
        this.api = api;
    }

    @Override
    public JSONArray getStatus() throws BridgeException {
        try {
            return api.getConfigArray();
        } catch (CommandException e) {
            throw new BridgeException(e.getStatus());
        }
    }

    @Override
    public void markStatusRead() throws BridgeException {
        try {
            api.disconnect();
        } catch (CommandException e) {
            throw new BridgeException(e.getStatus());
        }
    }

    @Override
    public void clearStatus() throws BridgeException {
        try {
            api.open();
        } catch (CommandException e) {
            throw new BridgeException(e.getStatus());
        }
    }
}
