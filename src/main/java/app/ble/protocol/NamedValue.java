package app.ble.protocol;

/**
 * Anything exposing name(); enum constants satisfy it through their built-in name().
 */
public interface NamedValue {
    String name();
}
