// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): result of
// an endpoint transaction.
package com.assaabloy.mobilekeys.api;

public interface MobileKeysCallback {
    void handleMobileKeysTransactionCompleted();

    void handleMobileKeysTransactionFailed(MobileKeysException exception);
}
