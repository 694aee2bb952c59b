package operations;

import model.StoredFile;

/** A file update pushed by the backend: the file's metadata as the backend holds it. */
@lombok.Value
public class OperationRequest {
    StoredFile file;
}
