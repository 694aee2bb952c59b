// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): the app's
// identity towards the SDK; kept, not used further by the stand-in.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.hce.NfcConfiguration;

public class ApiConfiguration {

    final String applicationId;
    final String applicationDescription;
    final NfcConfiguration nfcConfiguration;

    private ApiConfiguration(Builder builder) {
        applicationId = builder.applicationId;
        applicationDescription = builder.applicationDescription;
        nfcConfiguration = builder.nfcConfiguration;
    }

    public static class Builder {
        private String applicationId;
        private String applicationDescription;
        private NfcConfiguration nfcConfiguration;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public Builder setNfcParameters(NfcConfiguration nfcConfiguration) {
            this.nfcConfiguration = nfcConfiguration;
            return this;
        }

        public ApiConfiguration build() {
            return new ApiConfiguration(this);
        }
    }
}
