// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): a user
// gesture that starts an opening.
package com.assaabloy.mobilekeys.api.ble;

public interface OpeningTrigger {
}
