package app.ble.protocol;

import android.content.Context;

import com.saltosystems.justinmobile.sdk.ble.JustinBleService;

public class AdvertisementHandlerFactory {
    /**
     * Builds a handler for the advertisement's type with the context and service passed in, and
     * binds the device to it.
     */
    public static AdvertisementHandler getHandler(Context context, JustinBleService service, ScannedDevice device) {
        Logger log = LoggerFactory.getLogger(AdvertisementHandlerFactory.class);
        AdvertisementHandler handler;
        // A null device, or one that has a session, goes to the BLUEnet handler.
        if (device != null && !device.hasSession()) {
            log.logDebug("Legacy advertisement");
            handler = new BleConnectionHandler(context, service, device);
        } else {
            log.logDebug("BLUEnet advertisement");
            handler = new BluenetHandler(context, service, device);
        }

        handler.bind(device);

        return handler;
    }
}
