package api;

/** BLE output power, as the SDK caller names it. */
public enum OutputPower {
    HIGH, MEDIUM, LOW, ULTRALOW
}
