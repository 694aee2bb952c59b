package sdk;

/** RF interface, as the SDK caller names it. */
public enum EntryHolder {
    BLE, NFC_HCE
}
