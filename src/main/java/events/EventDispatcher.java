/*
 * Translates core events into calls on six SDK listener interfaces and converts core types to SDK
 * types on the way: ErrorInfo into a status, TransportType into an EntryHolder, Payload into an
 * EntryRecord and StoredFile into an EntryInfo. Each listener kind has its own field, set by its
 * setter, and each notify method does nothing while that field is null. close clears all six
 * listener fields at once, while command callbacks sit in a separate map that close leaves as it
 * is.
 */
package events;

import android.util.Log;
import app.connect.CoreApi;
import app.jaltazo.FileConverter;
import app.jaltazo.StatusMapper;
import common.ErrorInfo;
import errors.ServiceException;
import filestore.ErrorTranslator;
import java.util.EnumMap;
import java.util.Map;
import listeners.ContentRequest;
import listeners.DataHandler;
import listeners.ItemDescriptor;
import listeners.ItemHandle;
import listeners.ItemRecord;
import listeners.ItemStore;
import model.EntryRecord;
import model.ErrorCode;
import model.MessageKind;
import model.StoredFile;
import records.SubFileRecord;
import sdk.BleLibException;
import sdk.EntryHolder;
import sdk.EntryInfo;
import transport.AppIdMode;
import transport.Payload;
import transport.TransportListener;
import transport.TransportType;

/**
 * Hands the core's events to the six SDK listeners, in SDK types: registration to ItemHandle,
 * sync and file changes to ItemDescriptor, reader connections to ItemRecord, reader file access
 * to DataHandler, LC messages to ContentRequest and interface activation to ItemStore.
 */
public class EventDispatcher {
    private final CoreApi core;
    private ContentRequest statusListener;
    private ItemHandle transferListener;
    private ItemRecord connectionListener;
    private DataHandler dataListener;
    private ItemDescriptor authListener;
    private ItemStore sessionListener;
    /**
     * One callback per transport; a second registration for the same transport replaces the first.
     */
    private final Map<TransportType, TransportListener> commandCallbacks = new EnumMap<>(TransportType.class);

    public EventDispatcher(CoreApi core) {
        this.core = core;
    }

    /**
     * Any code other than OK maps to GENERAL_ERROR, and the original ErrorInfo is passed to the
     * converter along with it.
     */
    private static BleLibException status(ErrorInfo error) {
        return StatusMapper.convert(error.getErrorCode() == ErrorInfo.ErrorCode.OK ? ErrorCode.OK : ErrorCode.GENERAL_ERROR, error);
    }

    private static EntryHolder holder(TransportType transport) {
        // Every transport other than BLE is reported as NFC HCE.
        return transport == TransportType.BLE ? EntryHolder.BLE : EntryHolder.NFC_HCE;
    }

    private static EntryRecord record(Payload payload) {
        // Every payload other than PLAIN is reported as encrypted, MACed file keys.
        return payload == Payload.PLAIN ? EntryRecord.PLAIN : EntryRecord.ENCRYPTED_MACED_FILE_KEYS;
    }

    private static EntryInfo entry(StoredFile file) {
        // A file that cannot be converted is logged and becomes null, so listeners receive a null
        // entry rather than no event.
        try {
            return FileConverter.toSdkFile(file);
        } catch (ErrorTranslator e) {
            Log.w("EventDispatcher", "file not convertible: " + file, e);
            return null;
        }
    }

    /**
     * Reports the start of backend registration with the mapped status; removeErrorListener below
     * reports its end.
     */
    public void notifyError(ErrorInfo error) {
        if (transferListener != null) {
            transferListener.backendRegistrationStartDoneEvent(status(error));
        }
    }

    public void removeErrorListener(ErrorInfo error) {
        if (transferListener != null) {
            transferListener.backendRegistrationFinishedDoneEvent(status(error));
        }
    }

    /**
     * Reports the start of a sync; addWarning reports the sync result and reportErrorInfo the
     * result of a remove-file request.
     */
    public void notifyStateChanged() {
        if (authListener != null) {
            authListener.backendSynchronizeStartEvent();
        }
    }

    public void addWarning(ErrorInfo error) {
        if (authListener != null) {
            authListener.backendSynchronizeDoneEvent(status(error));
        }
    }

    public void clearTransponder(StoredFile file) {
        if (authListener != null) {
            authListener.backendFileChangedEvent(entry(file));
        }
    }

    public void reportErrorInfo(ErrorInfo error) {
        if (authListener != null) {
            authListener.backendRequestRemoveFileDoneEvent(status(error));
        }
    }

    /** A reader connected (status 1) or went away (status 0). */
    public void sendWithDelay(long readerId, int connectionStatus, TransportType transport) {
        // The reader name is passed as null, and the status value is forwarded unchanged.
        if (connectionListener != null) {
            connectionListener.readerConnectEvent(readerId, null, connectionStatus, holder(transport));
        }
    }

    public void sendWithRetry(long readerId, int connectionStatus, TransportType transport) {
        // Same delivery as sendWithDelay, made at once and a single time.
        sendWithDelay(readerId, connectionStatus, transport);
    }

    public void forwardCommand(StoredFile file, TransportType transport, long readerId, long time) {
        if (dataListener != null) {
            dataListener.readerWriteFileEvent(entry(file), holder(transport));
        }
    }

    public void scheduleCommand(StoredFile file, TransportType transport, long readerId, long time) {
        if (dataListener != null) {
            // A failure thrown by the read-file listener is logged and goes no further, so it does
            // not reach this method's caller.
            try {
                dataListener.readerReadFileEvent(entry(file), holder(transport));
            } catch (ServiceException e) {
                Log.w("EventDispatcher", "read file listener failed", e);
            }
        }
    }

    public void dispatchMessage(MessageKind kind, StoredFile file, TransportType transport, long projectId, long readerId) {
        if (dataListener == null) {
            return;
        }
        // The sub-file is named by the file's id together with the given project id.
        SubFileRecord subFile = new SubFileRecord(new SubFileRecord.Info(file.getKey().getFileId(), projectId));
        try {
            // Any kind other than WRITE is delivered as a sub-file read; if conversion fails, the
            // failure is logged and no event is sent.
            if (kind == MessageKind.WRITE) {
                dataListener.readerWriteSubFileEvent(FileConverter.toSubFile(subFile), entry(file), holder(transport));
            } else {
                dataListener.readerReadSubFileEvent(FileConverter.toSubFile(subFile), entry(file), holder(transport));
            }
        } catch (ErrorTranslator e) {
            Log.w("EventDispatcher", "sub file not convertible", e);
        }
    }

    public void dispatchResponse(MessageKind kind, StoredFile file, TransportType transport, long readerId, long time) {
        // Same split as dispatchMessage, but for whole files: WRITE goes to forwardCommand and any
        // other kind goes to scheduleCommand.
        if (kind == MessageKind.WRITE) {
            forwardCommand(file, transport, readerId, time);
        } else {
            scheduleCommand(file, transport, readerId, time);
        }
    }

    public void queueCommand(Payload payload, TransportType transport) {
        if (statusListener != null) {
            statusListener.readerLcMessagePollingEvent(record(payload), holder(transport));
        }
    }

    public void sendPayload(byte[] message, Payload payload, TransportType transport) {
        if (statusListener != null) {
            statusListener.readerLcMessageEvent(message, record(payload), holder(transport));
        }
    }

    public void cancelCommand(int counter, TransportType transport) {
        if (statusListener != null) {
            // Passes the counter through as the count of added LC messages.
            statusListener.readerAddedLcMessageEvent(counter, holder(transport));
        }
    }

    public void sendRaw(byte[] passwordHash, TransportType transport) {
        if (statusListener != null) {
            statusListener.readerPasswordRequestEvent(passwordHash, holder(transport));
        }
    }

    /**
     * Activation and finishCommand's deactivation both go to the session listener with the app id
     * and mode unchanged.
     */
    public void completeCommand(long id, AppIdMode mode, TransportType transport) {
        if (sessionListener != null) {
            sessionListener.sdkActivatedEvent(id, mode, holder(transport));
        }
    }

    public void finishCommand(long id, AppIdMode mode, TransportType transport) {
        if (sessionListener != null) {
            sessionListener.sdkDeactivatedEvent(id, mode, holder(transport));
        }
    }

    /** Ends delivery: no listener hears from this dispatcher afterwards. */
    public void close() {
        statusListener = null;
        transferListener = null;
        connectionListener = null;
        dataListener = null;
        authListener = null;
        sessionListener = null;
    }

    public void registerCommandCallback(TransportType transport, TransportListener callback) {
        commandCallbacks.put(transport, callback);
    }

    public void registerSessionListener(ItemStore listener) {
        sessionListener = listener;
    }

    /**
     * Each setter replaces any earlier listener of its kind, and passing null silences that kind.
     */
    public void setStatusListener(ContentRequest listener) {
        statusListener = listener;
    }

    public void setTransferListener(ItemHandle listener) {
        transferListener = listener;
    }

    public void setConnectionListener(ItemRecord listener) {
        connectionListener = listener;
    }

    public void setDataListener(DataHandler listener) {
        dataListener = listener;
    }

    public void setAuthListener(ItemDescriptor listener) {
        authListener = listener;
    }
}
