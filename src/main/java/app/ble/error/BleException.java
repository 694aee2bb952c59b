package app.ble.error;

/**
 * A failed key-stack job, with the stack's error code (for example 402 invalid key, 405
 * Bluetooth off, 410 no lock found).
 */
public class BleException extends RuntimeException {
    private final int code;

    public BleException(int code) {
        super("BLE error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
