package model;

/** LC message mode, as the SDK caller names it. */
public enum EntryRecord {
    PLAIN, ENCRYPTED_MACED_FILE_KEYS
}
