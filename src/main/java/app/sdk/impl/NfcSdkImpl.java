/*
 * Wraps a single CoreApi engine behind the SessionController interface as a process-wide singleton
 * that getInstance builds once from an application context. Each public method runs between the
 * beforeCall and afterCall hooks, checks engine state (checkStarted reads engine.isActive,
 * checkRegistered reads engine.isStarted), maps SDK enums and entries to transport types and
 * stored files, then delegates to the engine. Engine failures arrive as CommandException and are
 * mostly turned into a ServiceException through StatusMapper. onError, registerPushToken, reset
 * and deleteItem instead hand the failure status to an engine listener method and return normally.
 * addEntry, updateEntry and deleteEntry serialize on a shared lock.
 */
package app.sdk.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import app.connect.CommandException;
import app.connect.ConnectManager;
import app.connect.CoreApi;
import app.connect.CoreUtils;
import app.connect.StatusCode;
import app.jaltazo.SdkFile;
import app.jaltazo.StatusMapper;
import app.session.SessionController;

import errors.ServiceException;

import listeners.ContentRequest;
import listeners.ItemDescriptor;
import listeners.ItemHandle;
import listeners.ItemListener;
import listeners.ItemRecord;
import listeners.ItemStore;
import listeners.DataHandler;

import sdk.BleLibException;
import model.EntryFilter;
import sdk.EntryHolder;
import sdk.EntryInfo;
import model.EntryKind;
import model.EntryRecord;
import model.ErrorCode;
import model.ServiceState;

import common.ErrorInfo;
import common.InterfaceSet;

import transport.FileMode;
import transport.Payload;
import transport.TransportType;

import model.FileDefinition;
import model.StoredFile;
import model.PushToken;
import model.FileKey;

import operations.SessionCallback;

import java.util.List;

import lombok.SneakyThrows;

public class NfcSdkImpl implements SessionController {

    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed object once the reference is non-null.
     */
    private static volatile SessionController instance;
    /**
     * Static and written only inside the synchronized block of getInstance, at most once per
     * successful construction.
     */
    private static Context appContext;
    private static final Object instanceLock = new Object();
    /**
     * Created during field initialization, before the constructor body runs, so bindContext in the
     * constructor already has an engine to call; every public method delegates to this one
     * instance.
     */
    private CoreApi engine = new ConnectManager();
    /**
     * Held by addEntry, updateEntry and deleteEntry, so no two of these run at the same time; the
     * other methods do not take it.
     */
    private final Object fileLock;

    /**
     * The context is bound before resetDevice runs. A CommandException from the reset becomes a
     * ServiceException, and no object is returned to getInstance.
     */
    private NfcSdkImpl(Context context) throws ServiceException {
        engine.bindContext(context);
        this.fileLock = new Object();
        try {
            engine.resetDevice();
        } catch (CommandException e) {
            BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, e);
            throw new ServiceException(bleLibException);
        }
    }


    @SneakyThrows
    public static SessionController getInstance(Context context) {
        SessionController result = instance;
        if (result == null) {
            synchronized (instanceLock) {
                // Read again under the lock because another thread may have finished construction
                // between the first check and acquiring the lock.
                result = instance;
                if (result == null) {
                    // A null context is rejected with GENERAL_ERROR before anything is stored.
                    if (context == null) {
                        ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithMessage(StatusCode.GENERAL_ERROR, "Context is null, not valid");
                        final BleLibException bleLibException = StatusMapper.convert(ErrorCode.GENERAL_ERROR, errorInfo);
                        throw new ServiceException(bleLibException);
                    }
                    // The application context is kept rather than the caller's context, because
                    // this singleton outlives any single activity or service.
                    appContext = context.getApplicationContext();
                    // A service may not have an application context yet; fall back to the service itself
                    if (appContext == null && context instanceof Service) {
                        appContext = context;
                    }

                    if (appContext == null) {
                        ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithMessage(StatusCode.GENERAL_ERROR, "Context is null, not valid");
                        final BleLibException bleLibException = StatusMapper.convert(ErrorCode.GENERAL_ERROR, errorInfo);
                        throw new ServiceException(bleLibException);
                    }
                    // If the constructor throws, instance stays null, so a later call tries again
                    // instead of returning a half-built object.
                    result = new NfcSdkImpl(appContext);
                    instance = result;
                }
            }
        }

        return result;
    }

    /**
     * Only MOBILE_APP_DEFAULT and LC_PROJECT_DEFAULT map to a FileMode; any other filter is a
     * WRONG_PARAMETER failure.
     */
    private FileMode toFileDefaultMode(EntryFilter entryFilter) throws CommandException {
        switch (entryFilter) {
            case MOBILE_APP_DEFAULT:
                return FileMode.GLOBAL_DEFAULT;
            case LC_PROJECT_DEFAULT:
                return FileMode.PROJECT_DEFAULT;
            default:
                ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithMessage(StatusCode.WRONG_PARAMETER, "Unknown File Default mode");
                throw new CommandException(errorInfo, "Unknown File Default mode");
        }
    }

    /**
     * BLE maps to TransportType.BLE and NFC_HCE to TransportType.HCE; any other holder fails with
     * "RF interface not supported", which deleteEntry, decryptPayload and isAvailable rely on to
     * reject bad input.
     */
    private TransportType toRfInterface(EntryHolder entryHolder) throws CommandException {
        switch (entryHolder) {
            case BLE:
                return TransportType.BLE;
            case NFC_HCE:
                return TransportType.HCE;
            default:
                ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithMessage(StatusCode.WRONG_PARAMETER, "RF interface not supported");
                throw new CommandException(errorInfo, "RF interface not supported");
        }

    }

    /**
     * Resolves an entry to the engine's stored file. A file id takes precedence: when hasFileId is
     * true, the default name is ignored even if present.
     */
    private StoredFile toFileSpec(EntryInfo entryInfo) throws ServiceException {
        StoredFile fileSpec = null;
        try {
            if (entryInfo == null) {
                ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithMessage(StatusCode.FILE_INVALID, "File not valid");
                final BleLibException bleLibException = StatusMapper.convert(ErrorCode.GENERAL_ERROR, errorInfo);
                throw new ServiceException(bleLibException);
            }
            if (entryInfo.hasFileId()) {
                FileKey transponderFile = new FileKey(entryInfo.getRevision(), entryInfo.getFileId());
                // Looked up by revision plus file id through loadTransponder.
                fileSpec = engine.loadTransponder(transponderFile);
            } else if (entryInfo.hasDefaultName()) {
                FileDefinition fileData = new FileDefinition(entryInfo.getRevision(), entryInfo.getDefaultName());
                // Without an id, the entry is opened through openTransponder by revision plus
                // default name.
                fileSpec = engine.openTransponder(fileData);

            } else {
                ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithMessage(StatusCode.FILE_INVALID, "File not valid");
                final BleLibException bleLibException = StatusMapper.convert(ErrorCode.GENERAL_ERROR, errorInfo);
                throw new ServiceException(bleLibException);
            }
        } catch (Exception e) {
            BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, e);
            throw new ServiceException(bleLibException);
        }
        return fileSpec;
    }

    /**
     * A null state means no push type was given and maps to PushToken.UNKNOWN. GCM and FCM map
     * directly, and any other value throws, which registerPushToken reports instead of
     * propagating.
     */
    private PushToken toPushType(ServiceState serviceState) throws CommandException {
        if (serviceState == null) {
            return PushToken.UNKNOWN;
        }
        switch (serviceState) {
            case GCM:
                return PushToken.GCM;
            case FCM:
                return PushToken.FCM;
            default:
                ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithMessage(StatusCode.WRONG_PARAMETER, "Unknown Push Type");
                throw new CommandException(errorInfo, "Unknown Push Type");
        }
    }

    /**
     * Registration is judged by engine.isStarted, a different flag from the one checkStarted
     * reads.
     */
    private void checkRegistered() throws CommandException {
        ErrorInfo sdkNotRegistered = CoreUtils.buildCoreErrorWithMessage(StatusCode.SDK_NOT_REGISTERED, "SDK is not registered.");
        if (!engine.isStarted()) {
            throw new CommandException(sdkNotRegistered, "SDK is not registered.");
        }
    }


    private void checkListener(ItemListener listener) throws CommandException {
        if (listener == null) {
            ErrorInfo wrongParameter = CoreUtils.buildCoreErrorWithMessage(StatusCode.WRONG_PARAMETER, "Listener is not valid");
            throw new CommandException(wrongParameter, "Listener is not valid");
        }

    }

    /**
     * Every public method that touches engine state calls this first, so nothing runs before the
     * engine reports active.
     */
    private void checkStarted() throws CommandException {
        if (!engine.isActive()) {
            ErrorInfo notStarted = CoreUtils.buildCoreErrorWithMessage(StatusCode.NOT_STARTED, "SDK is not started. Call start(...) at least once.");
            throw new CommandException(notStarted, "SDK is not started. Call start(...) at least once.");
        }
    }

    /**
     * A message is accepted only when it is non-null and at most 200 bytes long: a 200-byte array
     * passes, while a 201-byte array returns false.
     */
    private boolean isValidMessage(byte[] message) {
        if (message == null) {
            return false;
        }
        return message.length <= 200;
    }


    // Hook run at the start of every public call; currently does nothing
    private void beforeCall() {
    }

    // Hook run at the end of every public call; currently does nothing
    private void afterCall() {
    }


    @Override
    @SneakyThrows
    public void addSubscription(ItemHandle subscriptionStatusListener) {
        try {
            beforeCall();
            checkListener(subscriptionStatusListener);
            engine.setTransferListener(subscriptionStatusListener);
        } catch (CommandException commandException) {
            final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, commandException);
            throw new ServiceException(bleLibException);
        } finally {
            afterCall();
        }
    }

    @Override
    @SneakyThrows
    public void updateEntry(EntryInfo entryInfo) {
        synchronized (fileLock) {
            try {
                beforeCall();
                checkStarted();
                StoredFile fileSpec = toFileSpec(entryInfo);
                engine.setTransponderLocked(fileSpec, false);
                ((SdkFile) entryInfo).setManaged(false);
            } catch (CommandException commandException) {
                final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.DEACTIVATE_FILE_FAILED, commandException);
                throw new ServiceException(bleLibException);
            } finally {
                afterCall();
            }
        }
    }

    @Override
    @SneakyThrows
    public void deleteEntry(EntryHolder entryHolder) {
        synchronized (fileLock) {
            try {
                beforeCall();
                checkStarted();
                checkRegistered();
                TransportType rfInterface = toRfInterface(entryHolder);
                engine.abortCommand(rfInterface);
            } catch (CommandException commandException) {
                final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.ACTIVATE_RF_INTERFACE_FAILED, commandException);
                throw new ServiceException(bleLibException);
            } finally {
                afterCall();
            }
        }
    }

    @Override
    @SneakyThrows
    public boolean hasEntry(EntryHolder entryHolder) {
        final boolean isBleActive;
        try {
            beforeCall();
            checkStarted();
            InterfaceSet serviceConfiguration = engine.getConfig();
            switch (entryHolder) {
                case BLE:
                    isBleActive = serviceConfiguration.isSecond();
                    break;
                case NFC_HCE:
                    return serviceConfiguration.isFirst();
                default:
                    return false;
            }
        } catch (CommandException commandException) {
            final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, commandException);
            throw new ServiceException(bleLibException);
        } finally {
            afterCall();
        }
        return isBleActive;
    }

    @Override
    @SneakyThrows
    public void setStatus(DataHandler statusEvent) {
        try {
            beforeCall();
            checkListener(statusEvent);
            engine.setDataListener(statusEvent);
        } catch (CommandException commandException) {
            final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, commandException);
            throw new ServiceException(bleLibException);
        } finally {
            afterCall();
        }
    }


    @Override
    @SneakyThrows
    public void registerHandler(ContentRequest contentRequest) {
        try {
            beforeCall();
            checkListener(contentRequest);
            engine.setStatusListener(contentRequest);
        } catch (CommandException commandException) {
            final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, commandException);
            throw new ServiceException(bleLibException);
        } finally {
            afterCall();
        }
    }

    @Override
    public void decryptPayload(byte[] message, EntryRecord entryRecord, EntryHolder entryHolder) throws ServiceException {
        try {
            beforeCall();
            checkStarted();
            checkRegistered();
            final BleLibException bleLibException;
            Payload lcMessageMode;
            // Only PLAIN and ENCRYPTED_MACED_FILE_KEYS have a Payload counterpart; any other
            // record kind is rejected before the message is examined.
            switch (entryRecord) {
                case PLAIN:
                    lcMessageMode = Payload.PLAIN;
                    break;
                case ENCRYPTED_MACED_FILE_KEYS:
                    lcMessageMode = Payload.ENCRYPTED_MACED_FILE_KEYS;
                    break;
                default:
                    ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithMessage(StatusCode.WRONG_PARAMETER, "LC message mode is not supported");
                    bleLibException = StatusMapper.convert(ErrorCode.LC_MESSAGE_SEND_FAILED, errorInfo);
                    throw new ServiceException(bleLibException);
            }
            if (message == null) {
                ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithMessage(StatusCode.WRONG_PARAMETER, "LC message must not be null");
                bleLibException = StatusMapper.convert(ErrorCode.LC_MESSAGE_SEND_FAILED, errorInfo);
                throw new ServiceException(bleLibException);
            }
            // The engine receives a copy, so changes the caller makes to its array after this
            // point cannot alter the bytes being validated and sent.
            byte[] safeMessage = message.clone();
            if (!isValidMessage(safeMessage)) {
                ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithMessage(StatusCode.WRONG_PARAMETER, "LC message can not be longer than 200 bytes");
                bleLibException = StatusMapper.convert(ErrorCode.LC_MESSAGE_SEND_FAILED, errorInfo);
                throw new ServiceException(bleLibException);
            }
            final TransportType rfInterface = toRfInterface(entryHolder);
            engine.sendEncrypted(safeMessage, lcMessageMode, rfInterface);
        } catch (CommandException commandException) {
            final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.LC_MESSAGE_SEND_FAILED, commandException);
            throw new ServiceException(bleLibException);
        } finally {
            afterCall();
        }
    }

    @Override
    public void sendRequest(Object intent) throws ServiceException {
        try {
            beforeCall();
            checkStarted();
            if (intent == null) {
                return;
            }
            String collapseKey = null;
            // An Intent carries the collapse key as a string extra, and its absence ends
            // processing.
            if (intent instanceof Intent) {
                Intent remoteMessage = (Intent) intent;
                if (!remoteMessage.hasExtra("collapse_key")) {
                    return;
                }
                collapseKey = remoteMessage.getStringExtra("collapse_key");
            } else {
                // Otherwise treat it as a Firebase RemoteMessage and read the collapse key by reflection
                try {
                    final int priority = RemoteMessage.PRIORITY_UNKNOWN;
                    // getCollapseKey is looked up by name and invoked on the object. A failure,
                    // such as the object not being a RemoteMessage, is swallowed and ends
                    // processing.
                    collapseKey = (String) RemoteMessage.class.getDeclaredMethod("getCollapseKey").invoke(intent);
                } catch (Exception exception) {
                    return;
                }
            }

            if (collapseKey == null) {
                return;
            }

            if (collapseKey.equals("synchDevice")) {
                // reset handles its own CommandException, so the catch below only ever sees a
                // failure from checkStarted.
                reset();
            }
        } catch (CommandException commandException) {
            final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, commandException);
            throw new ServiceException(bleLibException);
        } finally {
            afterCall();
        }
    }

    @Override
    @SneakyThrows
    public void setActive(boolean isDebugMode) {
        try {
            beforeCall();
            checkStarted();
            engine.setDebugMode(isDebugMode);
        } catch (CommandException commandException) {
            final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, commandException);
            throw new ServiceException(bleLibException);
        } finally {
            afterCall();
        }
    }

    @Override
    @SneakyThrows
    public void setConfig(ItemStore sessionChangeListener) {
        try {
            beforeCall();
            checkListener(sessionChangeListener);
            engine.registerSessionListener(sessionChangeListener);
        } catch (CommandException commandException) {
            final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, commandException);
            throw new ServiceException(bleLibException);
        } finally {
            afterCall();
        }
    }

    @Override
    @SneakyThrows
    public void logEvent(long timestamp, String severity, String name, String description) {
        try {
            beforeCall();
            engine.storeMetadata(timestamp, severity, name, description);
        } catch (CommandException | NullPointerException commandException) {
            final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, commandException);
            throw new ServiceException(bleLibException);
        } finally {
            afterCall();
        }
    }

    @Override
    public void onError(String serialNumber) {
        try {
            beforeCall();
            checkStarted();
            engine.setLabel(serialNumber);
        } catch (CommandException commandException) {
            engine.removeErrorListener(commandException.getStatus());
        } finally {
            afterCall();
        }
    }

    @Override
    public void notifyListeners(String token, EntryKind entryKind) {
        // With a null language and push type, the push type becomes PushToken.UNKNOWN.
        registerPushToken(token, entryKind, null, null);
    }


    /**
     * Starts an engine session with the token. SMS and EMAIL select their channel, and any other
     * kind falls back to NONE. Failures go to engine.setErrorListener rather than being thrown.
     */
    public void registerPushToken(String regToken, EntryKind entryKind, String language, ServiceState pushType) {
        SessionCallback notificationChannel;
        try {
            beforeCall();
            checkStarted();
            switch (entryKind) {
                case SMS:
                    notificationChannel = SessionCallback.SMS;
                    break;
                case EMAIL:
                    notificationChannel = SessionCallback.EMAIL;
                    break;
                default:
                    notificationChannel = SessionCallback.NONE;
                    break;
            }
            final PushToken currentPushType;
            try {
                // A push type that toPushType cannot map is reported as GENERAL_ERROR and stops
                // here, so no session starts with an unknown type.
                currentPushType = toPushType(pushType);
            } catch (CommandException e) {
                ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithMessage(StatusCode.GENERAL_ERROR, "Unknown Push Token type");
                engine.setErrorListener(errorInfo);
                return;
            }
            // Both flags are set; hasEntry reads the first of such a pair for NFC_HCE and the
            // second for BLE.
            InterfaceSet options = new InterfaceSet(true, true);
            engine.startSession(regToken, language, currentPushType, options, notificationChannel);
        } catch (CommandException commandException) {
            engine.setErrorListener(commandException.getStatus());
        } finally {
            afterCall();
        }
    }


    @Override
    public void reset() {
        try {
            beforeCall();
            checkStarted();
            checkRegistered();
            engine.reset();
        } catch (CommandException commandException) {
            this.engine.addWarningListener(commandException.getStatus());
        } finally {
            afterCall();
        }
    }

    @Override
    @SneakyThrows
    public List<EntryInfo> getEntries() {
        try {
            beforeCall();
            checkStarted();
            return engine.getSupportedTypes();
        } catch (CommandException ex) {
            final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, ex);
            throw new ServiceException(bleLibException);
        } finally {
            afterCall();
        }
    }

    @Override
    @SneakyThrows
    public void bind(ItemRecord testListener) {
        try {
            beforeCall();
            checkListener(testListener);
            engine.setConnectionListener(testListener);
        } catch (CommandException commandException) {
            final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, commandException);
            throw new ServiceException(bleLibException);
        } finally {
            afterCall();
        }
    }

    @Override
    @SneakyThrows
    public void unbind(ItemDescriptor subscriptionListener) {
        try {
            beforeCall();
            checkListener(subscriptionListener);
            this.engine.setAuthListener(subscriptionListener);
        } catch (CommandException commandException) {
            final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, commandException);
            throw new ServiceException(bleLibException);
        } finally {
            afterCall();
        }
    }

    @Override
    @SneakyThrows
    public void addEntry(EntryInfo sdkFile) {
        synchronized (fileLock) {
            try {
                beforeCall();
                checkStarted();
                StoredFile fileSpec = toFileSpec(sdkFile);
                engine.selectTransponder(fileSpec);
                ((SdkFile) sdkFile).setManaged(true);
            } catch (CommandException commandException) {
                final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.ACTIVATE_FILE_FAILED, commandException);
                throw new ServiceException(bleLibException);
            } finally {
                afterCall();
            }
        }
    }

    @Override
    @SneakyThrows
    public boolean isAvailable(EntryHolder entryHolder) {
        try {
            beforeCall();
            checkStarted();
            TransportType rfInterface = toRfInterface(entryHolder);
            return engine.isCommandSupported(rfInterface);
        } catch (CommandException commandException) {
            final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, commandException);
            throw new ServiceException(bleLibException);
        } finally {
            afterCall();
        }
    }

    @Override
    public void deleteItem(EntryInfo entryInfo) {
        try {
            beforeCall();
            checkStarted();
            StoredFile fileSpec;
            try {
                fileSpec = toFileSpec(entryInfo);
            } catch (ServiceException e) {
                ErrorInfo errorInfo = CoreUtils.buildCoreError(StatusCode.GENERAL_ERROR);
                engine.reportErrorInfo(errorInfo);
                return;
            }
            engine.releaseTransponder(fileSpec);
        } catch (CommandException commandException) {
            engine.reportErrorInfo(commandException.getStatus());
        } finally {
            afterCall();
        }
    }

    @Override
    @SneakyThrows
    public void processItem(EntryInfo entryInfo, EntryFilter entryFilter, boolean useFrameSpace) {
        try {
            beforeCall();
            checkStarted();
            FileMode fileDefaultMode = toFileDefaultMode(entryFilter);
            StoredFile fileSpec = toFileSpec(entryInfo);
            engine.writeTransponderData(fileSpec, fileDefaultMode, useFrameSpace);
        } catch (CommandException commandException) {
            final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, commandException);
            throw new ServiceException(bleLibException);
        } finally {
            afterCall();
        }
    }

    @Override
    @SneakyThrows
    public boolean isConnected() {
        try {
            beforeCall();
            checkStarted();
            return engine.isStarted();
        } catch (CommandException commandException) {
            final BleLibException bleLibException = StatusMapper.fromThrowable(ErrorCode.GENERAL_ERROR, commandException);
            throw new ServiceException(bleLibException);
        } finally {
            afterCall();
        }
    }
}
