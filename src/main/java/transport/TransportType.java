/*
 * Lists the two transport kinds, BLE and HCE.
 */
package transport;

public enum TransportType {
    BLE, HCE
}
