package sdk;

/** Kind of a file field value. */
public enum BleState {
    unknownValue, stringValue, longValue, base64Value
}
