package config;

/** Settings the core passes to the plugin. */
public enum ConfigKey {
    POWER_LEVEL, RSSI, SDK_VERSION, DEVICE_ID
}
