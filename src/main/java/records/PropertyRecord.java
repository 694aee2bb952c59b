package records;

/** One field of a file: keyed (known to the SDK) or named (free, for the app). */
@lombok.Value
public class PropertyRecord {
    PropertyKey key;
    String name;
    ValueRecord value;

    public boolean isKeyed() {
        return key != null;
    }

    public boolean isNamed() {
        return name != null;
    }
}
