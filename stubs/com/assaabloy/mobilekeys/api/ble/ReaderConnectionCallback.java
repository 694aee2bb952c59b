// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): registers a
// listener for reader connections.
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

public class ReaderConnectionCallback {

    public ReaderConnectionCallback(Context context) {
    }

    public void registerReceiver(ReaderConnectionListener listener) {
        synchronized (ReaderConnectionController.listeners) {
            ReaderConnectionController.listeners.add(listener);
        }
    }
}
