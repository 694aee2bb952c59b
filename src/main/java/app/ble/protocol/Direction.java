package app.ble.protocol;

/**
 * Two constants, LEFT and RIGHT, with no attached behaviour.
 */
public enum Direction {
    LEFT,
    RIGHT;
}
