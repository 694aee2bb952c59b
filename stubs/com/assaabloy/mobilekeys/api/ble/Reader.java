// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): a door
// reader, known by the lock service code it serves.
package com.assaabloy.mobilekeys.api.ble;

public class Reader {

    private final int lockServiceCode;

    public Reader(int lockServiceCode) {
        this.lockServiceCode = lockServiceCode;
    }

    public int getLockServiceCode() {
        return lockServiceCode;
    }

    @Override
    public String toString() {
        return "Reader(" + lockServiceCode + ")";
    }
}
