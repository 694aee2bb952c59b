package com.saltosystems.justinmobile.sdk.hce;

import app.ble.protocol.HceCallback;
import app.ble.protocol.SessionLookup;

/**
 * Where the host app hands the HCE stack its key lookup, its online state and its result callback.
 */
public final class HceRegistry {
    private static volatile SessionLookup keyRetriever;
    private static volatile Boolean online = false;
    private static volatile HceCallback callback;

    public static SessionLookup getKeyRetriever() {
        return keyRetriever;
    }

    public static void setKeyRetriever(SessionLookup retriever) {
        keyRetriever = retriever;
    }

    public static Boolean isOnline() {
        return online;
    }

    public static void setOnline(Boolean isOnline) {
        online = isOnline;
    }

    public static HceCallback getCallback() {
        return callback;
    }

    public static void setCallback(HceCallback hceCallback) {
        callback = hceCallback;
    }
}
