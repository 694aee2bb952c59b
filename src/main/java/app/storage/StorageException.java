package app.storage;

/** The plugin's file store failed. */
public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }
}
