/*
 * Encodes a queue of JSON commands through a CoreApi. For each entry it reads the seData string
 * and operationId, passes seData to api.getProperty, and builds a new entry with the result under
 * the same two keys. The output keeps the input's order and length, so an empty queue gives an
 * empty array.
 */
package bridge;

import api.SeCommandApi;
import app.connect.CommandException;
import app.connect.CoreApi;
import errors.BridgeException;
import errors.ErrorDetail;
import common.ErrorInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeCommandEncoder implements SeCommandApi {

    private CoreApi api;

    public SeCommandEncoder(CoreApi api) {
        this.api = api;
    }

    @Override
    public JSONArray encodeCommands(JSONArray queue) throws BridgeException {
        JSONArray encoded = new JSONArray();

        // A null queue throws NullPointerException at length() before any work is done.
        for (int i = 0; i < queue.length(); i++) {
            try {
                // The first failure stops the whole encoding and loses the entries built so far. A
                // non-object entry or a missing key raises a JSONException, which is reported as
                // GENERAL_ERROR.
                JSONObject item = queue.getJSONObject(i);
                String data = item.getString("seData");
                long id = item.getLong("operationId");
                String result = api.getProperty(data);

                // For example, an entry with seData "a" and operationId 5 becomes an entry with
                // seData set to getProperty("a") and operationId still 5.
                JSONObject encodedItem = new JSONObject();
                encodedItem.put("seData", result);
                encodedItem.put("operationId", id);

                encoded.put(encodedItem);
            } catch (JSONException e) {
                ErrorDetail detail = new ErrorDetail(1, "Error while encode se commands");
                ErrorInfo info = new ErrorInfo(ErrorInfo.ErrorCode.GENERAL_ERROR, detail);
                throw new BridgeException(info, e);
            } catch (CommandException e) {
                throw new BridgeException(e.getStatus(), e);
            }
        }

        return encoded;
    }
}
