package model;

/** BLE output power as the plugin names it. */
public enum PowerLevel {
    high, medium, low, ultralow
}
