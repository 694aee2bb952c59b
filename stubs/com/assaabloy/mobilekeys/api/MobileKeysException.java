// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): a failed
// endpoint transaction.
package com.assaabloy.mobilekeys.api;

public class MobileKeysException extends Exception {
    public MobileKeysException(String message) {
        super(message);
    }
}
