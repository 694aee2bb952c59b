package app.ble.protocol;

import android.content.Context;

import com.saltosystems.justinmobile.sdk.ble.JustinBleService;

import java.util.concurrent.ConcurrentHashMap;

public class AdvertisementHandlerFactory {
    private static final ConcurrentHashMap<AdvertisementType, AdvertisementHandler> handlers = new ConcurrentHashMap<>();

    /**
     * Keeps one handler per advertisement type for the whole process. The device passed in is
     * bound to it on every call.
     */
    public static AdvertisementHandler getHandler(Context context, JustinBleService service, ScannedDevice device) {
        Logger log = LoggerFactory.getLogger(AdvertisementHandlerFactory.class);
        AdvertisementHandler handler;
        // A null device, or one that has a session, goes to the BLUEnet handler.
        if (device != null && !device.hasSession()) {
            log.logDebug("Legacy advertisement");
            // putIfAbsent stores only the first handler built. Later calls reuse the stored one
            // and rebind it.
            handlers.putIfAbsent(AdvertisementType.LEGACY, new BleConnectionHandler(context, service, device));
            handler = handlers.get(AdvertisementType.LEGACY);
        } else {
            log.logDebug("BLUEnet advertisement");
            handlers.putIfAbsent(AdvertisementType.BLUENET, new BleProtocolHandler2(context, service, device));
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
