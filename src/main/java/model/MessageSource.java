package model;

/** Sender of an LC message. */
public enum MessageSource {
    HOST
}
