// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): NFC
// options; kept, not used further by the stand-in.
package com.assaabloy.mobilekeys.api.hce;

public class NfcConfiguration {

    final boolean attemptNfcWithScreenOff;

    private NfcConfiguration(boolean attemptNfcWithScreenOff) {
        this.attemptNfcWithScreenOff = attemptNfcWithScreenOff;
    }

    public static class Builder {
        private boolean attemptNfcWithScreenOff;

        public Builder unsafe_setAttemptNfcWithScreenOff(boolean attempt) {
            attemptNfcWithScreenOff = attempt;
            return this;
        }

        public NfcConfiguration build() {
            return new NfcConfiguration(attemptNfcWithScreenOff);
        }
    }
}
