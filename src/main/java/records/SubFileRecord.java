package records;

/** A sub file of a file: its id within a project. */
@lombok.Value
public class SubFileRecord {
    Info fileInfo;

    @lombok.Value
    public static class Info {
        byte[] fileId;
        long projectId;
    }
}
