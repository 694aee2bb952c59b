package core;

/** Which RF library reports. */
public enum LibSource {
    LibSourceBle
}
