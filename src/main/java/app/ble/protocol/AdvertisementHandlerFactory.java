package app.ble.protocol;

import android.content.Context;

import com.saltosystems.justinmobile.sdk.ble.JustinBleService;

import java.util.concurrent.ConcurrentHashMap;

public class AdvertisementHandlerFactory {
    private static final ConcurrentHashMap<AdvertisementType, AdvertisementHandler> handlers = new ConcurrentHashMap<>();

    /**
     * Keeps the latest handler per advertisement type, built with the context and service passed
     * in. The device passed in is bound to it on every call.
     */
    public static AdvertisementHandler getHandler(Context context, JustinBleService service, ScannedDevice device) {
        Logger log = LoggerFactory.getLogger(AdvertisementHandlerFactory.class);
        AdvertisementHandler handler;
        // A null device, or one that has a session, goes to the BLUEnet handler.
        if (device != null && !device.hasSession()) {
            log.logDebug("Legacy advertisement");
            // Each call stores a handler built with the current context and service, replacing the
            // previous one, and binds it.
            handlers.put(AdvertisementType.LEGACY, new BleConnectionHandler(context, service, device));
            handler = handlers.get(AdvertisementType.LEGACY);
        } else {
            log.logDebug("BLUEnet advertisement");
            handlers.put(AdvertisementType.BLUENET, new BluenetHandler(context, service, device));
            handler = handlers.get(AdvertisementType.BLUENET);
        }

        if (handler != null) {
            handler.bind(device);
        }

        return handler;
    }

    private enum AdvertisementType {
        LEGACY,
        BLUENET;
    }
}
