package model;

/** Receiver of an LC message. */
public enum MessageTarget {
    LCPROJ
}
