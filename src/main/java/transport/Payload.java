package transport;

/** LC message mode. */
public enum Payload {
    PLAIN, ENCRYPTED_MACED_FILE_KEYS
}
