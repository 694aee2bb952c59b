// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): options of
// an endpoint setup (none are used).
package com.assaabloy.mobilekeys.api;

public class EndpointSetupConfiguration {

    public static class Builder {
        public EndpointSetupConfiguration build() {
            return new EndpointSetupConfiguration();
        }
    }
}
