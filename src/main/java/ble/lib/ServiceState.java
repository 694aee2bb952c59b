package ble.lib;

/** Whether a service is advertised. */
public enum ServiceState {
    ServiceStateEnabled, ServiceStateDisabled
}
