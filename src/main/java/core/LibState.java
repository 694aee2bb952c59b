package core;

/** State of an RF library. */
public enum LibState {
    LibStateInitDone, LibStateEnabled, LibStateDisabled, LibStateErrorGeneral, LibStateErrorNotActivated, LibStateErrorNotSupported
}
