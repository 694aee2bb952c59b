// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): the entry
// point. It holds the endpoint (keys issued for an invitation code) and the reader connection
// controller once initialized.
package com.assaabloy.mobilekeys.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.assaabloy.mobilekeys.api.ble.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

public class MobileKeysApi {

    private static final MobileKeysApi INSTANCE = new MobileKeysApi();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MobileKeys mobileKeys = new MobileKeys(handler);
    private ReaderConnectionController readerConnectionController;

    public static MobileKeysApi getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, ApiConfiguration apiConfiguration, ScanConfiguration scanConfiguration) {
        readerConnectionController = new ReaderConnectionController(handler, mobileKeys, scanConfiguration);
    }

    public synchronized boolean isInitialized() {
        return readerConnectionController != null;
    }

    public MobileKeys getMobileKeys() {
        return mobileKeys;
    }

    public synchronized ReaderConnectionController getReaderConnectionController() {
        return readerConnectionController;
    }
}
