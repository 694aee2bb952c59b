package sdk;

/** A sub file a reader read or wrote. */
public interface SubFileInfo {
}
