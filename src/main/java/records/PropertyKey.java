package records;

/** Fields of a file that the SDK itself reads. */
public enum PropertyKey {
    displayName, icon, description, vcp, rfInterfaceBleEnabled, rfInterfaceHceEnabled;

    public String getName() {
        return name();
    }
}
