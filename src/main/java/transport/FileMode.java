package transport;

/** Default mode of a file. */
public enum FileMode {
    GLOBAL_DEFAULT, PROJECT_DEFAULT
}
