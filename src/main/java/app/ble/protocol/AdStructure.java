package app.ble.protocol;

import android.util.SparseArray;

import java.util.Arrays;

/**
 * One AD structure of an advertisement: its data without the length and type bytes.
 */
public class AdStructure {
    private final byte[] data;

    private AdStructure(byte[] data) {
        this.data = data;
    }

    /**
     * The AD structures by AD type (0 to 255). Parsing stops at a zero length or at a structure
     * that overruns the record.
     */
    public static SparseArray<AdStructure> parse(byte[] record) {
        SparseArray<AdStructure> result = new SparseArray<>();
        int i = 0;
        while (record != null && i < record.length) {
            int length = record[i] & 0xFF;
            if (length == 0 || i + length >= record.length) {
                break;
            }
            result.put(record[i + 1] & 0xFF, new AdStructure(Arrays.copyOfRange(record, i + 2, i + 1 + length)));
            i += length + 1;
        }
        return result;
    }

    /** Tx power level in dBm (AD type 0x0A). */
    public static int toTxPower(AdStructure record) {
        return record.data[0];
    }

    public static byte[] toBytes(AdStructure record) {
        return record.data;
    }

    /** The manufacturer data as a proximity frame, or null when it's too short for one. */
    public static ProximityFrame toProximityFrame(AdStructure record) {
        return record.data.length < 5 ? null : new ProximityFrame(record.data);
    }

    @Override
    public String toString() {
        return ByteUtils.bytesToHex(data);
    }
}
