package common;

/** A value that does not have the form it needs. */
public class FormatException extends IllegalArgumentException {
    public FormatException(String message) {
        super(message);
    }
}
