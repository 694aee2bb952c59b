package app.ble.protocol;

import android.content.Context;

import com.saltosystems.justinmobile.sdk.ble.JustinBleService;

/**
 * Stand-in for the door-opening protocol 0200, which isn't in the tree: the same relay as the
 * 0100 stand-in.
 */
public class BleProtocolV0200 extends BleProtocolV0100 {

    public BleProtocolV0200(Context context, JustinBleService bleService, ProtocolListener listener, ConnectionFlags settings) {
        super(context, bleService, listener, settings);
    }
}
