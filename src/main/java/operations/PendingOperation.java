package operations;

import model.FileKey;
import model.FileState;

/** A file's state as this device reports it to the backend. */
@lombok.Value
public class PendingOperation {
    FileKey key;
    FileState state;
}
