/*
 * Tracks which RF interfaces the device supports and which are active, keyed by transport.
 * configure must run first: until then the support checks and isTransportActive throw. activate
 * asks the core to switch an interface on and, on success, records its id and mode; deactivate and
 * reset use those records to switch interfaces off again. Every method that touches the active
 * maps is synchronized.
 */
package rfinterface;

import android.util.Log;
import app.connect.CommandException;
import app.connect.CoreApi;
import app.connect.CoreUtils;
import app.connect.StatusCode;
import common.InterfaceSet;
import java.util.EnumMap;
import java.util.Map;
import model.StoredFile;
import transport.AppIdMode;
import transport.TransportListener;
import transport.TransportType;

/** Which RF interfaces the device supports and which are active, switched through the plugin. */
public class InterfaceManager {
    private final CoreApi core;
    private InterfaceSet supported;
    /**
     * Id and mode of each active transport; activate, deactivate and reset always add or remove
     * both together.
     */
    private final Map<TransportType, Long> activeIds = new EnumMap<>(TransportType.class);
    private final Map<TransportType, AppIdMode> activeModes = new EnumMap<>(TransportType.class);
    private final Map<TransportType, TransportListener> callbacks = new EnumMap<>(TransportType.class);
    private boolean debugMode;

    public InterfaceManager(CoreApi core) {
        this.core = core;
    }

    public void configure(InterfaceSet supported) {
        this.supported = supported;
    }

    private void checkSupported(TransportType transport) throws InterfaceException {
        // BLE maps to the second flag of the set and every other transport to the first; a null
        // set counts as unsupported.
        boolean ok = supported != null && (transport == TransportType.BLE ? supported.isSecond() : supported.isFirst());
        if (!ok) {
            throw new InterfaceException(CoreUtils.buildCoreErrorWithMessage(StatusCode.INTERFACE_NOT_REGISTERED,
                    transport + " not supported"));
        }
    }

    public synchronized void activate(long id, AppIdMode mode, TransportType transport) throws InterfaceException {
        checkSupported(transport);
        try {
            // Only a true result records the interface; false leaves any earlier entry for this
            // transport unchanged.
            if (core.sendRequest(id, mode, transport)) {
                activeIds.put(transport, id);
                activeModes.put(transport, mode);
            }
            if (debugMode) {
                Log.d("InterfaceManager", "activate " + transport + " for " + id + ": " + activeIds.containsKey(transport));
            }
        } catch (CommandException e) {
            // Core command failures surface as InterfaceException carrying the same status.
            throw new InterfaceException(e.getStatus(), e);
        }
    }

    /** Switches every active interface off; failures leave that interface active. */
    public synchronized void deactivate(StoredFile file) {
        for (TransportType transport : TransportType.values()) {
            // Transports with no recorded id are skipped; the core is asked with the mode saved at
            // activation.
            Long id = activeIds.get(transport);
            try {
                if (id != null && core.handleEvent(id, activeModes.get(transport), transport)) {
                    activeIds.remove(transport);
                    activeModes.remove(transport);
                }
            } catch (CommandException e) {
                // Logged, not thrown, so the loop still tries the remaining transports.
                Log.w("InterfaceManager", "deactivate " + transport + " for " + file, e);
            }
        }
    }

    /** Whether the interface is activated; throws if the device lacks it. */
    public synchronized boolean isSupported(TransportType transport) throws InterfaceException {
        // Unlike isTransportActive, an unsupported transport throws here instead of reporting
        // false.
        checkSupported(transport);
        return activeIds.containsKey(transport);
    }

    public synchronized boolean isTransportActive(TransportType transport) throws InterfaceException {
        if (supported == null) {
            throw new InterfaceException(CoreUtils.buildCoreErrorWithMessage(StatusCode.NOT_STARTED, "not configured"));
        }
        return activeIds.containsKey(transport);
    }

    public synchronized boolean isOpen() {
        return !activeIds.isEmpty();
    }

    public void registerCallback(TransportType transport, TransportListener listener) {
        callbacks.put(transport, listener);
    }

    public synchronized void reset() {
        // Tries a normal switch-off first, then clears the records anyway, so interfaces whose
        // switch-off failed are forgotten too.
        deactivate(null);
        activeIds.clear();
        activeModes.clear();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
