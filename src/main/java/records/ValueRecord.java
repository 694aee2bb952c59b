package records;

import sdk.BleState;

/** Value of a file field: text (plain or base64) or number, as its kind says. */
@lombok.Value
public class ValueRecord {
    BleState kind;
    String text;
    long number;

    public String getStringValue() {
        return text;
    }

    public long getLongValue() {
        return number;
    }

    public String getBase64Value() {
        return text;
    }
}
