package model;

/** What a reader did with a sub file. */
public enum MessageKind {
    READ, WRITE
}
