package app.util;

/** Text that is not hex. */
public class HexFormatException extends Exception {
    public HexFormatException(String message) {
        super(message);
    }
}
