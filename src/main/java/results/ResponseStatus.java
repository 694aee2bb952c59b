package results;

/**
 * The lock's status byte: 0 opened, 3 and 11 refused (the door stays locked); any other value is
 * an error.
 */
public class ResponseStatus {

    public enum Value { ACCEPTED, REJECTED, ERROR }

    public static Value fromByte(byte status) {
        switch (status) {
            case 0:
                return Value.ACCEPTED;
            case 3:
            case 11:
                return Value.REJECTED;
            default:
                return Value.ERROR;
        }
    }
}
