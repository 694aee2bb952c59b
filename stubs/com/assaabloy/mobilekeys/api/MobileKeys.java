// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): the
// endpoint. Setting it up with an invitation code issues one key for that code, valid for a year;
// results come back on the main thread.
package com.assaabloy.mobilekeys.api;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MobileKeys {

    static final long KEY_VALIDITY_MS = 365L * 24 * 60 * 60 * 1000;

    private final Handler handler;
    private final List<MobileKey> keys = new ArrayList<>();
    private boolean endpointSetupComplete;

    MobileKeys(Handler handler) {
        this.handler = handler;
    }

    public synchronized boolean isEndpointSetupComplete() {
        return endpointSetupComplete;
    }

    public void applicationStartup(MobileKeysCallback callback) {
        complete(callback, null);
    }

    /**
     * The configuration is ignored and no server is contacted; the SDK personalizes the endpoint
     * through its backend, while this stub issues a year-long key locally.
     */
    public void endpointSetup(MobileKeysCallback callback, String invitationCode, EndpointSetupConfiguration configuration) {
        if (invitationCode == null || invitationCode.trim().isEmpty()) {
            complete(callback, new MobileKeysException("no invitation code"));
            return;
        }
        synchronized (this) {
            endpointSetupComplete = true;
            Calendar begin = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(begin.getTimeInMillis() + KEY_VALIDITY_MS);
            keys.add(new MobileKey("Key " + invitationCode.trim(), invitationCode.trim(), begin, end));
        }
        complete(callback, null);
    }

    /**
     * No server sync happens here, unlike the SDK; only the setup flag decides success.
     */
    public void endpointUpdate(MobileKeysCallback callback) {
        complete(callback, isEndpointSetupComplete() ? null : new MobileKeysException("endpoint not set up"));
    }

    public synchronized List<MobileKey> listMobileKeys() {
        return new ArrayList<>(keys);
    }

    public synchronized void deactivateKey(MobileKey key) {
        keys.remove(key);
    }

    public void unregisterEndpoint(MobileKeysCallback callback) {
        synchronized (this) {
            keys.clear();
            endpointSetupComplete = false;
        }
        complete(callback, null);
    }

    /** Whether a key valid now is held. */
    public synchronized boolean hasValidKey() {
        long now = System.currentTimeMillis();
        for (MobileKey key : keys) {
            if (key.getBeginDate().getTimeInMillis() <= now && now < key.getEndDate().getTimeInMillis()) {
                return true;
            }
        }
        return false;
    }

    private void complete(MobileKeysCallback callback, MobileKeysException failure) {
        handler.post(() -> {
            if (failure == null) {
                callback.handleMobileKeysTransactionCompleted();
            } else {
                callback.handleMobileKeysTransactionFailed(failure);
            }
        });
    }
}
