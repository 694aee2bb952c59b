/*
 * Immutable record of one reader message bound for the backend, holding its counter, ends, file,
 * app and device identity, transport and payload; toJson gives the JSON form that StorageApi
 * queues.
 */
package model;

import app.connect.CoreUtils;
import org.json.JSONException;
import org.json.JSONObject;
import transport.TransportType;

/** A message from a reader (lock controller) queued for the backend. */
@lombok.Value
public class LcMessage {
    int counter;
    MessageSource source;
    MessageTarget target;
    FileKey fileKey;
    long mobileAppId;
    String deviceName;
    TransportType transport;
    byte[] data;

    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("counter", counter);
        o.put("source", source);
        o.put("target", target);
        // A null file key is written as an empty string; otherwise the id, like the data, is hex
        // text.
        o.put("fileId", fileKey == null ? "" : CoreUtils.toHexString(fileKey.getFileId()));
        o.put("mobileAppId", mobileAppId);
        o.put("deviceName", deviceName);
        o.put("transport", transport);
        o.put("data", CoreUtils.toHexString(data));
        return o;
    }
}
