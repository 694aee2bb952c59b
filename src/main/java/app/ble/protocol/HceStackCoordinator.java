/*
 * Coordinates an HCE key exchange. The constructor builds a LayerStack only for stack version
 * 0100, and only when a key retriever is registered. transceive passes incoming bytes through that
 * stack, and findSessionAndState records the requested key id, then fetches the matching key and
 * the online flag. process then turns the key's result tag into a single callback: onResult,
 * onError or nothing. findSessionAndState must run before process, or process only logs.
 */
package app.ble.protocol;

import android.util.Pair;

import com.saltosystems.justinmobile.sdk.hce.HceRegistry;

import app.ble.error.BleException;
import app.ble.session.Key;
import keys.KeyResult;
import results.ResponseStatus;

public class HceStackCoordinator implements SessionProvider, LinkLayer {
    private final Logger log;
    private SessionLookup keyRetriever;
    private Key key;
    private String selectedKeyId;
    /**
     * Fallback code for an empty result or an unrecognised status; setErrorCode can change it
     * before process runs.
     */
    private int errorCode = 400;
    private LayerStack stack;

    public HceStackCoordinator(StackVersionDetector.StackVersion ver) {
        this.log = LoggerFactory.getLogger(HceStackCoordinator.class);
        this.log.logDebug("Initializing HceStackCoordinator layer");
        switch(ver) {
            // Falls through to default: STACK_UNKNOWN leaves stack null, so transceive then throws
            // ProtocolException.
            case STACK_UNKNOWN:
                this.log.reportError("HceStackCoordinator error: Unknown stack version");
            default:
                break;
            case STACK_0100:
                stack = new LayerStack(this, this);
                keyRetriever = HceRegistry.getKeyRetriever();
                if (keyRetriever == null) {
                    throw new ProtocolException("Cannot retrieve Key: No KeyRetriever defined");
                }

                log.logDebug("HceStackCoordinator booting JustIN Mobile Protocol v1");
        }

        this.log.logDebug("HceStackCoordinator layer initialized");
    }

    @Override
    public Pair<Key, Boolean> findSessionAndState(String keyId) {
        // selectedKeyId keeps the requested id; the key returned keeps its own.
        this.selectedKeyId = keyId;
        key = keyRetriever.findSession(keyId);
        Boolean areWeOnline = HceRegistry.isOnline();

        // The requested id is already stored, so a later process call sees the id but a null key
        // and only logs.
        if (key == null) {
            throw new ProtocolException("Cannot retrieve Key: KeyRetriever returned null");
        }

        return new Pair<>(this.key, areWeOnline);
    }

    @Override
    public Key getSession() {
        // Always throws; callers must use findSessionAndState.
        throw new UnsupportedOperationException("This version only supports rw keys");
    }

    public void process() {
        processResult();
    }

    private void processResult() {
        if (key == null) {
            log.logDebug("HceStackCoordinator error: Process completed prior to obtaining a key");
        } else if (!key.contains(new ByteArrayKey(ByteArrayKey.ELEVEN))) {
            log.reportError("HceStackCoordinator error: Key doesn't contain no result nor audit data!");
        } else {
            HceCallback call = HceRegistry.getCallback();

            if (call == null) {
                log.reportError("HceStackCoordinator error: No user callback defined!");
            } else if (selectedKeyId == null) {
                log.reportError("HceStackCoordinator error: Opening failed prior to selecting a key!");
            } else {
                TagData noResult = key.get(new ByteArrayKey(ByteArrayKey.ELEVEN));
                // onKeyUsed fires only when the key's id differs from the requested id recorded in
                // findSessionAndState, and only for callbacks implementing KeyUsageListener.
                if (!selectedKeyId.equalsIgnoreCase(key.getKeyId()) && call instanceof KeyUsageListener) {
                    KeyUsageListener listener = (KeyUsageListener) call;
                    listener.onKeyUsed(key, selectedKeyId);
                }

                if (noResult.getContent() == null || noResult.getContent().length <= 0) {
                    call.onError(new BleException(errorCode), selectedKeyId);
                    return;
                }

                AuditTrailParser parser = new AuditTrailParser(noResult.getContent());
                Byte status = parser.getStatusCode();
                // ACCEPTED or REJECTED reach onResult. Any other status reaches onError: status 1
                // maps to 414, status 5 to 402, and anything else to errorCode. For example,
                // status 5 yields BleException(402).
                ResponseStatus.Value responseStatus = ResponseStatus.fromByte(status.byteValue());
                BleException bleException;
                if (responseStatus == ResponseStatus.Value.ACCEPTED || responseStatus == ResponseStatus.Value.REJECTED) {
                    KeyResult result = parser.buildResult();
                    call.onResult(result, selectedKeyId);
                } else {
                    bleException = new BleException(errorCode);
                    if (status == 1) {
                        bleException = new BleException(414);
                    } else if (status == 5) {
                        bleException = new BleException(402);
                    }
                    call.onError(bleException, selectedKeyId);
                }
            }
        }
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

    public byte[] transceive(byte[] data) {
        if (stack == null) {
            throw new ProtocolException("HceStackCoordinator error: NO stack initialized");
        }

        return stack.encode(data);
    }

    public void reset() {
        // After reset, transceive throws on every call made on this instance.
        stack = null;
    }
}
