package api;

import errors.BridgeException;
import org.json.JSONArray;

/** LC messages waiting for the backend. */
public interface StatusApi {
    JSONArray getStatus() throws BridgeException;

    void markStatusRead() throws BridgeException;

    void clearStatus() throws BridgeException;
}
