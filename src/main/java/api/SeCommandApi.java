package api;

import errors.BridgeException;
import org.json.JSONArray;

/** Passes the backend's secure-element commands to the plugin. */
public interface SeCommandApi {
    JSONArray encodeCommands(JSONArray queue) throws BridgeException;
}
