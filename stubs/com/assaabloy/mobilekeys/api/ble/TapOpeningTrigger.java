// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): opening by
// tapping the phone on the reader.
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

public class TapOpeningTrigger implements OpeningTrigger {
    public TapOpeningTrigger(Context context) {
    }
}
