/*
 * Splits a response into a leading status byte and two tagged fields, then packs the fields into a
 * Base64 JSON envelope inside a KeyResult. The constructor does all parsing. For arrays of four or
 * more bytes it decodes the body as tagged records, keeping tag 1 as the mask and tag 2 as the
 * cipher text. computeData joins them, and buildResult wraps that join together with the status.
 * Construct with a non-empty array before calling buildResult, which reads the status byte.
 */
package app.ble.protocol;

import android.util.Base64;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

import keys.KeyResult;

public class AuditTrailParser {
    private final Logger getStatus;
    private Byte status;
    private byte[] rawData;
    private byte[] mask;
    private byte[] cipherText;

    public AuditTrailParser(byte[] data) {
        this.getStatus = LoggerFactory.getLogger(AuditTrailParser.class);
        if (data != null && data.length != 0) {
            // Short input keeps only the status: {0x05, 0x01} gives status 5 and rawData {5, 0},
            // and leaves mask and cipherText null, so computeData returns null.
            if (data.length < 4) {
                this.status = data[0];
                byte[] padded = new byte[]{data[0], 0};
                this.rawData = padded;
            } else {
                this.rawData = data;
                this.status = data[0];
                // The bytes after the status byte are a list of tagged records
                byte[] body = new byte[data.length - 1];
                System.arraycopy(data, 1, body, 0, body.length);
                List records = (new BerCodec()).decode(body);
                Iterator iterator = records.iterator();

                while(iterator.hasNext()) {
                    TagRecord record = (TagRecord)iterator.next();
                    // Records with other tags are ignored, and a repeated tag overwrites the
                    // earlier value.
                    if (record.getTagId() == 1L) {
                        this.mask = record.getData();
                    } else if (record.getTagId() == 2L) {
                        this.cipherText = record.getData();
                    }
                }
            }
        }

    }

    public Byte getStatusCode() {
        return this.status;
    }

    public KeyResult buildResult() {
        String encoded;
        try {
            byte[] payload = this.computeData();
            if (payload != null) {
                JSONObject json = new JSONObject();
                // Flag 2 is Base64.NO_WRAP, so neither the inner data nor the outer envelope
                // contains line breaks.
                json.put("data", Base64.encodeToString(payload, 2));
                json.put("version", "v1");
                encoded = Base64.encodeToString(json.toString().getBytes("UTF-8"), 2);
            } else {
                encoded = null;
            }
        } catch (Exception e) {
            this.getStatus.reportError("Error parsing audit trail information");
            encoded = null;
        }

        return new KeyResult(this.status.byteValue(), encoded);
    }

    public byte[] computeData() {
        // Cipher text comes first and the mask is appended; if either tag was absent the result is
        // null.
        return this.cipherText != null && this.mask != null ? ByteUtils.concat(this.cipherText, this.mask) : null;
    }

    public byte[] getRawData() {
        return this.rawData;
    }
}
