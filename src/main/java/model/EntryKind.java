package model;

/** Channel on which the backend sends the registration code. */
public enum EntryKind {
    SMS, EMAIL, NONE
}
