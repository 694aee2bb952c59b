package app.ble.protocol;

/**
 * Keeps the last protocol-info bytes a lock sent.
 */
public class ResponseBuffer {
    private static volatile byte[] last;

    public static void store(byte[] response) {
        last = response;
    }
}
