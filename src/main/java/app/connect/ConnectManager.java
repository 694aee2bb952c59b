/*
 * Acts as the central coordinator between the app-facing CoreApi calls and the plugin, storage,
 * backend and helper managers, turning each component's own exception into a CommandException that
 * carries its status. resetDevice builds the dispatcher, file, interface, device-info and LC
 * message helpers and the backend, and it must run before storeMetadata, which uses them.
 * storeMetadata creates the plugin and storage on its first successful run, restores the saved
 * state, and then configures the backend on every call. Registration is spread across callbacks:
 * notifyError records the pending code, startSession records the session inputs, and reportError
 * stores everything through performRegistration. Device info uploads go through a queue gated by
 * deviceInfoPending, and backend syncs through reset and addWarningListener, which share the
 * backendSyncing, pendingSync and hasPendingMessages flags.
 */
package app.connect;

import android.content.Context;

import sdk.EntryInfo;
import api.OutputPower;

import common.DrmSessionData;
import common.ErrorInfo;
import common.FormatException;
import common.InterfaceSet;
import common.SecurityCategory;

import plugin.PluginApi;
import plugin.PluginException;

import pluginimpl.PluginImpl;

import backend.BackendApi;
import backend.BackendException;

import backendimpl.BackendImpl;

import storage.StorageApi;
import storage.StorageException;

import filestore.ErrorTranslator;
import filestore.FileManager;

import events.EventDispatcher;

import rfinterface.InterfaceException;
import rfinterface.InterfaceManager;

import device.DeviceInfoException;
import device.DeviceInfoQueue;

import lcmessage.LcMessageException;
import lcmessage.LcMessageStore;

import plugin.PluginCode;

import listeners.ContentRequest;
import listeners.DataHandler;
import listeners.ItemDescriptor;
import listeners.ItemHandle;
import listeners.ItemRecord;
import listeners.ItemStore;

import model.FileDefinition;
import model.FileKey;
import model.FileState;
import model.LcMessage;
import model.MessageKind;
import model.MessageSource;
import model.MessageTarget;
import model.OsType;
import model.PowerLevel;
import model.PushToken;
import model.StoredFile;

import transport.AppIdMode;
import transport.DeviceInfo;
import transport.FileMode;
import transport.Payload;
import transport.TransportListener;
import transport.TransportType;

import config.ConfigKey;

import operations.PendingOperation;
import operations.OperationRequest;
import operations.SessionCallback;

import java.net.URL;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * Implements the core functionality of the client.
 */
public class ConnectManager implements CoreApi {

    /**
     * Set only by bindContext, and read only when storeMetadata creates PluginImpl and StorageApi,
     * so the context must be bound before the first initialization.
     */
    private Context appContext = null;
    /**
     * Assigned only inside storeMetadata's first run, together with storage; a later bindContext
     * does not replace either of them.
     */
    private PluginApi plugin;
    private StorageApi storage;
    /**
     * Recreated by every resetDevice call, and given a delegate and SDK version there;
     * configureBackend then sets its key, endpoint, certificates and app id.
     */
    private BackendApi backend;

    /**
     * These helpers are also replaced by resetDevice, each built with this manager as its
     * delegate.
     */
    private FileManager files;
    private EventDispatcher dispatcher;
    private DeviceInfoQueue deviceInfoQueue;
    private InterfaceManager interfaces;
    private LcMessageStore lcMessages;

    /**
     * backend encryption
     */
    private boolean secureMode = true;

    /**
     * hold lat warning/error between incoming file status reports and registrations
     */
    private ErrorTranslator lastFileError = null;

    /**
     * lock for plugin operations
     */
    private Semaphore operationLock = new Semaphore(1);

    /**
     * Set by notifyError, and set to null by setErrorListener and by a successful reportError;
     * getSerialNumber returns it only while it is non-null.
     */
    private String pendingRegistrationId = "";

    /**
     * In-memory copy of the stored device name, filled by restoreState and storeDeviceName and
     * emptied by cleanUp; getAddress returns it and transmitData sends it as the address.
     */
    private String storedDeviceName = "";
    /**
     * Loaded by loadSettingsFromStorage and changed by storeMobileAppId only while not configured;
     * transmitData and abortCommand use it.
     */
    private long mobileAppId = 0;
    /**
     * Overwritten with appId at the end of every successful storeMetadata call; startSession and
     * reportError pass it to the backend and the registration.
     */
    private long sessionId = 0;

    /**
     * True from the moment reset starts a backend notifyPending until addWarningListener reports
     * the result; while it is set, reset does not start another sync.
     */
    private boolean backendSyncing = false;
    /**
     * While true, sendDeviceInfoToBackend only enqueues; applyCapabilities sets it and
     * unregisterListener clears it.
     */
    private boolean deviceInfoPending = false;
    /**
     * The value reset passes to backend.notifyPending; it is taken from hasPendingMessages when a
     * sync starts and cleared when the sync ends.
     */
    private boolean pendingSync = false;
    /**
     * Set by notifyError and cleared by setErrorListener and by a successful reportError; setLabel
     * submits a code only while this is true.
     */
    private boolean registrationPending = false;
    /**
     * Mirrors the stored configured flag once restoreState, cleanUp or storeConfiguredFlag has
     * run, and isStarted returns it without reading storage.
     */
    private boolean configured = false;
    /**
     * Set by checkMetaData when a plugin file has no metadata, and by addWarningListener when a
     * non-fatal result ends a pending sync; reset moves it into pendingSync.
     */
    private boolean hasPendingMessages = false;
    /**
     * Set at the end of the first storeMetadata call that completes; until then each call repeats
     * the plugin and storage creation.
     */
    private boolean initialized = false;

    /**
     * Registration inputs captured by startSession and consumed by reportError, which nulls
     * supportedInterfaces and pendingInterfaces on success.
     */
    private InterfaceSet supportedInterfaces = null;
    private String pendingKey = null;
    private PushToken pendingPlatform = null;
    private InterfaceSet pendingInterfaces = null;

    /**
     * Any exception from the plugin, not only PluginException, is reported as GENERAL_ERROR with
     * the original as its cause.
     */
    @Override
    public String getProperty(String propertyKey) throws CommandException {
        String value;

        try {
            value = plugin.getProperty(propertyKey);
        } catch (Exception e) {
            ErrorInfo error = CoreUtils.buildCoreErrorWithCause(StatusCode.GENERAL_ERROR, "Error while communicate with the plugin", e);
            throw new CommandException(error,"Error while communicate with the plugin");
        }

        return value;

    }

    /**
     * returns the stored file from filename
     * @param drmSessionData file name from backend
     */
    @Override
    public StoredFile findTransponder(DrmSessionData drmSessionData) throws CommandException {
        // The FileManager looks up the file; its ErrorTranslator status is passed on unchanged
        // inside the CommandException.
        try {
            return files.resolveFile(drmSessionData);
        }
        catch (ErrorTranslator e) {
            throw new CommandException(e.getStatus(), "Error getting file with filename " + drmSessionData, e);
        }
    }

    /**
     * Returns device capabilities.
     *
     * @return device info capabilities
     */
    @Override
    public DeviceInfo getCapabilities() throws CommandException {
        // Builds the current device info through the queue helper, unlike getFeatures, which uses
        // buildOtherDeviceInfo.
        try {
            return deviceInfoQueue.buildCurrentDeviceInfo();
        } catch (DeviceInfoException e) {
            throw new CommandException(e.getStatus(),"Error while retrieving device infos", e);
        }
    }

    /**
     * Passes the call straight to the dispatcher; like the other forwarding methods, it keeps no
     * state here.
     */
    @Override
    public void completeCommand(long errorCode, AppIdMode mobileAppMode, TransportType transportType) {
        dispatcher.completeCommand(errorCode, mobileAppMode, transportType);
    }

    /**
     * Send device info to lc backend.
     *
     * @param deviceInfo device info to send
     */
    @Override
    public void applyCapabilities(DeviceInfo deviceInfo) throws CommandException {
        // Set before the send and cleared again if the send throws. Otherwise only
        // unregisterListener clears it, and while it is set sendDeviceInfoToBackend only queues.
        deviceInfoPending = true;
        try {
            backend.sendDeviceInfos(deviceInfo);
        } catch (BackendException e) {
            deviceInfoPending = false;
            // Only the backend status is kept; the BackendException itself is not attached as the
            // cause.
            throw new CommandException(e.getStatus(), "Error while send device infos to backend");
        }
    }

    /**
     * Gets supported interfaces.
     *
     * @return supported interfaces
     */
    @Override
    public InterfaceSet getConfig() throws CommandException {
        // The plugin's supported interfaces feed interfaces.configure in storeMetadata,
        // pendingInterfaces in startSession and the stored RF interfaces in completeRegistration.
        try {
            return plugin.getSupportedInterfaces();
        } catch (PluginException e) {
            throw new CommandException(e.getStatus(), "Error while the supported interfaces from plugin", e);
        }
    }

    /**
     * Returns the FileManager's entry list; FileManager errors keep their status.
     */
    @Override
    public List<EntryInfo> getSupportedTypes() throws CommandException {
        try {
            return files.getFileEntries();
        }
        catch (ErrorTranslator e) {
            throw new CommandException(e.getStatus(), "Error while getting files", e);
        }
    }

    /**
     * Because backend failures and the case with no pending registration both go to
     * removeErrorListener, the caller never gets an exception from this method.
     */
    @Override
    public void setLabel(String registrationCode) {
        try {
            // registrationPending is true only after notifyError and before setErrorListener or a
            // successful reportError.
            if (registrationPending) {
                backend.submitCode(registrationCode);
            } else {
                ErrorInfo error = CoreUtils.buildCoreErrorWithMessage(StatusCode.GENERAL_ERROR, "no pending registration");
                removeErrorListener(error);
            }
        } catch (BackendException e) {
            removeErrorListener(e.getStatus());
        }
    }

    /**
     * Returns the value from storage.removePendingLcMessages and turns a storage failure into a
     * CommandException.
     */
    @Override
    public int getBatteryLevel() throws CommandException {
        try
        {
            return storage.removePendingLcMessages();
        }
        catch (StorageException e)
        {
            throw new CommandException(e.getStatus(), "Error while remove pending lc messages");
        }
    }

    /**
     * Clears the pending messages held by the LcMessageStore, while getBatteryLevel works on the
     * copies in storage.
     */
    @Override
    public void disconnect() throws CommandException {
        try {
            lcMessages.clearPending();
        } catch (LcMessageException e) {
            throw new CommandException(e.getStatus(), "Error while remove pending Lc Messages");
        }
    }

    /**
     * restores the app state after start
     */
    private void restoreState() throws CommandException {
        // The stored flag decides the path. When it is set, the name, the mobile app id and the
        // files are loaded before the counter and the checks, because checkMetaData and checkFiles
        // query the FileManager that loadFilesFromStorage fills.
        if (isConfigured()) {
            configured = true;
            storedDeviceName = loadStoredDeviceName();
            loadSettingsFromStorage();
            loadFilesFromStorage();

            try {
                lcMessages.initCounter();
            } catch (LcMessageException e) {
                throw new CommandException(e.getStatus(), "Error while setting lc Message counter");
            }

            // Sends the stored device id to the plugin before the metadata and file checks ask the
            // plugin for its file list.
            configureDeviceId();
            checkMetaData();
            checkFiles();
        } else {
            // Only the in-memory fields are reset here; storage is left as it is.
            configured = false;
            storedDeviceName = "";
        }
    }

    /**
     * Gets certificates from the position where from depends on the used server
     */
    private Certificate[] buildTrustedCertificates() {
        // Stays false when getBackendUrl or the URL parse throws, and then the default
        // certificates are chosen.
        boolean match = false;

        try {
            String backendUrl = backend.getBackendUrl();
            // Case-insensitive match on the host name: api, developer or www directly under
            // backendservice.example, after any number of leading labels and with an optional
            // trailing dot. For example, eu.api.backendservice.example matches, while
            // backendservice.example alone does not.
            String urlPatern = "(?i)^(.+?\\.)*(api|developer|www)\\.backendservice\\.example\\.?$";
            URL url = new URL(backendUrl);
            String host = url.getHost();
            match = Pattern.matches(urlPatern, host);
        } catch (Exception ignore) {
        }

        Certificate[] certificates;

        try {
            //direct access to backend
            if (match) {
                certificates = storage.getTrustedCertificates();
            } else {
                certificates = storage.getDefaultCertificates();
            }
        } catch (StorageException e) {
            // A storage failure gives an empty array instead of an exception, and configureBackend
            // hands that array to the backend.
            certificates = new Certificate[0];
        }

        return certificates;
    }

    /**
     * Sends the getFeatures info marked complete through the queue and swallows every exception,
     * so storeMetadata goes on even when this upload cannot start.
     */
    private void sendDeviceInfo() {
        try {
            DeviceInfo deviceInfo = getFeatures();

            // sent this complete
            deviceInfo.setComplete(true);

            // push to queue and send
            sendDeviceInfoToBackend(deviceInfo);
        } catch (Exception ignore) {
        }
    }

    /**
     * reportError calls this with sessionId as the app id, the registration code as the device
     * name, pendingKey as the push token text and pendingPlatform as the push token. cleanUp runs
     * first because it clears configured, and without that storeMobileAppId would skip writing the
     * new id. The configured flag is written before restoreState, so restoreState takes its
     * configured branch.
     */
    private void performRegistration(long appId, String code, String serial, PushToken mode, InterfaceSet activeInterfaces, InterfaceSet supportedInterfaces, String data) throws CommandException {
        // remove and clean up settings
        cleanUp();
        // clean up pending device infos
        stopDeviceInfoUpdates();

        storeMobileAppId(appId);
        storeDeviceName(code);

        // save push token
        storePushTokenText(serial);
        storePushToken(mode);
        storeData(data);

        // save interfaces
        storeSupportedRfInterfaces(activeInterfaces);
        storeRegisteredInterfaces(supportedInterfaces);
        storeConfiguredFlag(true);
        storeOsType(OsType.ANDROID);

        SecurityCategory state;

        // If the security category cannot be read, UNKNOWN is stored instead, so the registration
        // still completes.
        try {
            state = storage.getSecurityCategory();
        } catch (Exception e) {
            state = SecurityCategory.UNKNOWN;
        }

        storeSecurityCategory(state);

        // restore variables
        restoreState();
        // restoreState has already sent the device id to the plugin on its configured path, and
        // this call sends it once more.
        configureDeviceId();
    }

    /**
     * Used on the stored-session path of storeMetadata. It stores the given registered interfaces
     * and the plugin's supported ones, reloads state, and then queues a complete capabilities
     * upload.
     */
    private void completeRegistration(InterfaceSet supportedInterfaces) throws CommandException {
        storeRegisteredInterfaces(supportedInterfaces);
        storeSupportedRfInterfaces(getConfig());
        storeOsType(OsType.ANDROID);

        // reload plugin configuration
        restoreState();
        configureDeviceId();

        // add after successfully configure plugin
        DeviceInfo deviceInfo = getCapabilities();
        deviceInfo.setComplete(true);
        sendDeviceInfoToBackend(deviceInfo);
    }

    /**
     * Writes the LC message to storage; storage errors become a CommandException without a cause.
     */
    @Override
    public void registerListener(LcMessage lcMessage) throws CommandException {
        try
        {
            storage.storeLcMessage(lcMessage);
        }
        catch (StorageException e)
        {
            throw new CommandException(e.getStatus(), "Error while store LC Message");
        }
    }

    @Override
    public void registerSessionListener(ItemStore itemStore) {
        dispatcher.registerSessionListener(itemStore);
    }

    /**
     * Records the data as a message from HOST to LCPROJ, tagged with the current mobileAppId and
     * with storedDeviceName as the address.
     */
    @Override
    public void transmitData(byte[] data, TransportType transportType, FileKey fileKey) throws CommandException {
        try {
            lcMessages.storeMessage(MessageSource.HOST, MessageTarget.LCPROJ, fileKey, mobileAppId, getAddress(), transportType, data);
        } catch (LcMessageException e) {
            throw new CommandException(e.getStatus(), "Error while store LC message from reader");
        }
    }

    /**
     * Synchronized like storeMetadata, so a call made during initialization waits until that call
     * finishes.
     */
    @Override
    public synchronized boolean isActive() {
        return initialized;
    }

    /**
     * Reads the in-memory flag only; isConfigured reads the stored one.
     */
    @Override
    public boolean isStarted() {
        return configured;
    }

    /**
     * The mobileAppId parameter is a string kept as pendingKey, separate from the long field.
     * Every failure goes to setErrorListener, which also cancels the pending registration.
     */
    @Override
    public void startSession(String action, String mobileAppId, PushToken pushToken, InterfaceSet interfaceSet, SessionCallback callback) {
        try {
            supportedInterfaces = interfaceSet;
            pendingInterfaces = getConfig();
            pendingKey = mobileAppId;
            pendingPlatform = pushToken;
            backend.startSession(sessionId, mobileAppId, pushToken, action, pendingInterfaces, callback);
        } catch (CommandException | BackendException g) {
            setErrorListener(g.getStatus());
        }
    }

    /**
     * Next pending upload of device info, if currently existing.
     *
     * @param status error code
     */
    @Override
    public void unregisterListener(ErrorInfo status) {
        // A null queue entry ends here. A non-fatal status puts the entry back at the front and
        // ends here as well. deviceInfoPending is cleared first, so it is clear on every path,
        // including these early returns and the swallowed exceptions.
        deviceInfoPending = false;
        // Takes the next queued device info as the answer to the upload that just ended.
        try {
            DeviceInfo deviceInfo = deviceInfoQueue.getDeviceInfo();

            // send next element if present and possible to send
            if (deviceInfo == null) {
                return;
            }

            // push to front
            if (!status.isFatal()) {
                deviceInfoQueue.pushFirst(deviceInfo);
                return;
            }

            // remove pending callback regarding to keep always latest version
            if (storage.hasPendingDeviceInfo()) {
                // clear device info
                storage.clearDeviceInfo();
            }

            // get and merge pending with list
            DeviceInfo mergedDeviceInfo = DeviceInfo.merge(getFeatures(), deviceInfo);

            // Each non-null part of the merged info is stored again. Config is stored as the push
            // token, features as the push token text, version as the supported RF interfaces, the
            // capability list as the OS type and the device status as the security category.
            if (mergedDeviceInfo.hasData()) {
                // save merged ones as pending again
                if (mergedDeviceInfo.getAddress() != null) {
                    storage.storeAddress(mergedDeviceInfo.getAddress());
                }

                if (mergedDeviceInfo.getName() != null) {
                    storage.storeName(mergedDeviceInfo.getName());
                }

                if (mergedDeviceInfo.getMode() != null) {
                    storage.storeMode(mergedDeviceInfo.getMode());
                }

                if (mergedDeviceInfo.getSettings() != null) {
                    storage.storeSettings(mergedDeviceInfo.getSettings());
                }

                if (mergedDeviceInfo.getConfig() != null) {
                    storage.storePushToken(mergedDeviceInfo.getConfig());
                }

                if (mergedDeviceInfo.getFeatures() != null) {
                    storage.storePushTokenText(mergedDeviceInfo.getFeatures());
                }

                if (mergedDeviceInfo.getVersion() != null) {
                    storage.storeSupportedRfInterfaces(mergedDeviceInfo.getVersion());
                }

                if (mergedDeviceInfo.getCapabilityList() != null) {
                    storage.storeOsType(mergedDeviceInfo.getCapabilityList());
                }

                if (mergedDeviceInfo.getDeviceStatus() != null) {
                    storage.storeSecurityCategory(mergedDeviceInfo.getDeviceStatus());
                }
            }

            // send next data
            deviceInfoQueue.processNext();
        } catch (DeviceInfoException | StorageException | CommandException ignore) {

        }
    }

    /**
     * Returns the plugin's own result for activating the interface.
     */
    @Override
    public boolean sendRequest(long errorCode, AppIdMode appIdMode, TransportType transportType) throws CommandException
    {
        try
        {
            return plugin.activateInterface(errorCode, appIdMode, transportType);
        }
        catch (PluginException e)
        {
            throw new CommandException(e.getStatus(), "Error while activate the interface", e);
        }
    }

    /**
     * Reads the pending LC messages from storage, while getConfigArray reads them from the
     * LcMessageStore.
     */
    @Override
    public JSONArray getLogEntries() throws CommandException {
        try {
            return storage.getPendingLcMessages();
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while fetch pending LC Message");
        }
    }

    /**
     * Hands the file to the plugin to set its state; plugin errors keep their status and cause.
     */
    @Override
    public void connectTransponder(StoredFile storedFile) throws CommandException {
        try {
            plugin.setFileState(storedFile);
        } catch (PluginException e) {
            throw new CommandException(e.getStatus(), "Error while setting file state "+storedFile, e);
        }
    }

    /**
     * The first run creates the plugin and storage and configures interfaces before
     * configurePlugin, because configurePlugin asks whether BLE is active. It also initializes
     * storage before reading the security category. Arguments reach configureBackend in the order
     * mode, rest, code, which that method uses as the endpoint, app id and API key.
     */
    @Override
    public synchronized void storeMetadata(long appId, String mode, String rest, String code) throws CommandException {
        try {

            if (!initialized) {
                plugin = new PluginImpl(appContext);
                plugin.setDelegate(this);
                plugin.init();
                // Runs before configurePlugin and restoreState, which both depend on the interface
                // state.
                interfaces.configure(getConfig());
                storage = new StorageApi(appContext, this);
                storage.init();
                SecurityCategory state = storage.getSecurityCategory();
                plugin.setSecurityCategory(state);
                configurePlugin();
                restoreState();
                plugin.finishSetup();
            }

            // Runs on every call, so a later storeMetadata can point the backend elsewhere without
            // creating the plugin again.
            configureBackend(mode, rest, code);

            // check late callback if backend is set
            if (!initialized) {
                // connected case
                if (storage.isStoredSession()) {
                    // store session id only
                    storage.storeSessionId(appId);

                    // send device infos if configured
                    if (isConfigured()) {
                        // Stored sessions register RF interfaces only (true, false) before the
                        // complete capabilities are queued.
                        completeRegistration(new InterfaceSet(true, false));
                    }
                } else {
                    // registration case
                    storeMobileAppId(appId);

                    // configured was set a few steps earlier by restoreState, so this reflects the
                    // stored flag.
                    if (isStarted()) {
                        // send infos if not sent
                        if (storage.hasPendingDeviceInfo()) {
                            // When an upload is already stored as pending, the getFeatures info is
                            // sent marked complete; otherwise the current capabilities are sent as
                            // they are.
                            sendDeviceInfo();
                        } else {
                            sendDeviceInfoNow();
                        }
                    }
                }
            }

            // Set only after the branches above complete; any exception leaves initialized false,
            // so the next call repeats the one-time setup.
            sessionId = appId;
            initialized = true;
        }catch (PluginException | StorageException e){
            throw new CommandException(e.getStatus(), "Error while initialize the SDK", e);
        }
    }

    /**
     * Looks the file up by definition in the FileManager; its status is passed on unchanged.
     */
    @Override
    public StoredFile openTransponder(FileDefinition fileDefinition) throws CommandException {
        try {
            return files.getFileByDefinition(fileDefinition);
        }
        catch (ErrorTranslator e) {
            throw new CommandException(e.getStatus(), "Error getting file with file definition id " + fileDefinition, e);
        }
    }

    /**
     * Forwards the message event to the dispatcher unchanged.
     */
    @Override
    public void dispatchMessage(MessageKind messageKind, StoredFile storedFile, TransportType transportType, long messageId, long appId) {
        dispatcher.dispatchMessage(messageKind, storedFile, transportType, messageId, appId);
    }

    /**
     * Replaces every helper and the backend but keeps plugin, storage and initialized as they are,
     * so a second storeMetadata call only reconfigures the backend.
     */
    @Override
    public void resetDevice() throws CommandException {
        dispatcher = new EventDispatcher(this);
        files = new FileManager(this);
        interfaces = new InterfaceManager(this);
        deviceInfoQueue = new DeviceInfoQueue(this);
        lcMessages = new LcMessageStore(this);
        try {
            backend = new BackendImpl();
            backend.setDelegate(this);
            backend.setSdkVersion(getCurrentState());
        } catch (BackendException e) {
            throw new CommandException(e.getStatus(), "Error while initialize the SDK", e);
        }
    }

    /**
     * Reads the files straight from storage, while getTransponders lists them from the
     * FileManager.
     */
    @Override
    public ArrayList<StoredFile> listTransponders() throws CommandException {
        try {
            return storage.getStoredFiles();
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while loading files from storage", e);
        }
    }

    /**
     * Asks the interface manager whether the transport is supported; its status is passed on.
     */
    @Override
    public boolean isCommandSupported(TransportType transportType) throws CommandException {
        try {
            return interfaces.isSupported(transportType);
        }
        catch (InterfaceException e) {
            throw new CommandException(e.getStatus(), "Error while check if the interface is activated", e);
        }
    }

    @Override
    public void setStatusListener(ContentRequest contentRequest) {
        dispatcher.setStatusListener(contentRequest);
    }

    /**
     * Returns the LcMessageStore's pending messages as JSON.
     */
    @Override
    public JSONArray getConfigArray() throws CommandException {
        try {
            return lcMessages.getPendingMessages();
        } catch (LcMessageException e) {
            throw new CommandException(e.getStatus(), "Error while fetch pending Lc Messages");
        }
    }

    @Override
    public void setTransferListener(ItemHandle itemHandle) {
        dispatcher.setTransferListener(itemHandle);
    }

    /**
     * Sends the current capabilities without marking them complete, unlike sendDeviceInfo and
     * completeRegistration.
     */
    public void sendDeviceInfoNow() throws CommandException {
        sendDeviceInfoToBackend(getCapabilities());
    }

    /**
     * Passes the current LC message counter along with the transport to the dispatcher.
     */
    @Override
    public void cancelCommand(TransportType transportType) {
        int lcMessageCounter = getLcMessageCounter();
        dispatcher.cancelCommand(lcMessageCounter, transportType);
    }

    /**
     * Stops at the first plugin file that the FileManager cannot resolve. For example, if the
     * plugin lists three files and the second fails, the flag is set and the third is never
     * checked. The flag is never cleared here, and the next reset turns it into a pending sync.
     */
    public void checkMetaData() throws CommandException {
        try {
            boolean metaDataMissing = false;
            // check if all files of the plugin have meta data
            List<DrmSessionData> fileList = plugin.getFileList();

            for (DrmSessionData fileAuth : fileList) {
                // find file
                try {
                    files.resolveFile(fileAuth);
                } catch (ErrorTranslator e) {
                    metaDataMissing = true;
                    break;
                }
            }

            // flag pending messages if a file has no meta data
            if (metaDataMissing) {
                hasPendingMessages = true;
            }

        } catch (PluginException e) {
            throw new CommandException(e.getStatus(), "Error while checking meta data ", e);

        } catch (Exception e) {
            // Any failure other than a PluginException is reported as GENERAL_ERROR with its
            // cause.
            ErrorInfo error = CoreUtils.buildCoreErrorWithCause(StatusCode.GENERAL_ERROR, "Error", e);
            throw new CommandException(error, "Error while checking meta data", e);
        }
    }

    /**
     * java wrapper to release token on backend side
     */
    @Override
    public void releaseTransponder(StoredFile storedFile) {

        // Errors here are never thrown: every failure ends in reportErrorInfo, and only a deployed
        // file reaches backend.requestDeployment.
        ErrorInfo status;
        try {
            try {
                // The device info queue is advanced first, and its errors are ignored so that the
                // release still goes ahead.
                deviceInfoQueue.processNext();
            } catch (DeviceInfoException ignore) {

            }

            // check if deletable
            if (storedFile.getState() != FileState.deployed) {
                // The wrong state is reported at once and the method returns, so the report at the
                // end does not repeat it.
                status = CoreUtils.buildCoreErrorWithMessage(StatusCode.WRONG_FILE_STATE, "File has wrong state " + storedFile.getState());
                reportErrorInfo(status);
                return;
            }


            // The backend request names the file only by the id and type taken from its key.
            DrmSessionData drmSessionData = new DrmSessionData(storedFile.getKey().getFileId(), storedFile.getKey().getFileType());

            backend.requestDeployment(drmSessionData);
            return;
        } catch (FormatException e) {
            status = CoreUtils.buildCoreErrorWithCause(StatusCode.GENERAL_ERROR, "Error", e);
        } catch (BackendException e) {
            status = e.getStatus();
        } catch (Exception e) {
            // Unexpected exceptions become a plain GENERAL_ERROR without a cause.
            status = CoreUtils.buildCoreError(StatusCode.GENERAL_ERROR);
        }

        reportErrorInfo(status);
    }

    /**
     * Only deactivated files are checked against the plugin; active files are skipped without any
     * plugin call.
     */
    public void checkFiles() throws CommandException {
        try {
            List<StoredFile> storedFiles = files.getFilesForCheck();
            boolean found;

            for (StoredFile file : storedFiles) {
                if (!file.isDeactivated()) {
                    continue;
                }

                DrmSessionData drmSessionData = new DrmSessionData(file.getKey().getFileId(), file.getKey().getFileType());

                try {
                    // found is true when the plugin marks the file as deleted.
                    found = plugin.getFileInfo(drmSessionData).isDeleted();
                } catch (PluginException e) {
                    // FILE_NOT_FOUND is treated like a deleted file and leads to removal. Any
                    // other plugin error is rethrown with only its status and aborts the whole
                    // check.
                    if (e.getStatus().getDetail().getCode() == PluginCode.FILE_NOT_FOUND.getCode()) {
                        found = true;
                    } else {
                        // The new exception carries only the status; the outer catch turns it into
                        // a CommandException.
                        throw new PluginException(e.getStatus());
                    }
                }

                // delete
                if (found) {
                    // A deactivated file leaves the file manager when the plugin reports it as
                    // deleted or as FILE_NOT_FOUND.
                    files.removeFile(file);
                }
            }
        }catch (ErrorTranslator| PluginException e) {
            // FileManager and plugin errors keep their status, and everything else becomes
            // GENERAL_ERROR.
            throw new CommandException(e.getStatus(), "Error while checking files ", e);

        } catch (Exception e) {
            ErrorInfo error = CoreUtils.buildCoreErrorWithCause(StatusCode.GENERAL_ERROR, "Error", e);
            throw new CommandException(error,"Error while checking files", e);
        }

    }

    /**
     * Returns the string from storage.getDeviceInfos, wrapping storage errors.
     */
    @Override
    public String getFirmwareVersion() throws CommandException {
        try {
            return storage.getDeviceInfos();
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while retrieving device infos", e);
        }
    }

    /**
     * The same listener is registered with both the interface manager and the dispatcher.
     */
    @Override
    public void registerCommandCallback(TransportType transportType, TransportListener transportListener) {
        interfaces.registerCallback(transportType, transportListener);
        dispatcher.registerCommandCallback(transportType, transportListener);
    }

    /**
     * Empties the queue; performRegistration calls this so that uploads from the earlier
     * registration are not sent.
     */
    public void stopDeviceInfoUpdates() {
        deviceInfoQueue.clear();
    }

    /**
     * Activates the interface with the stored mobileAppId in MobileAppIdMode.
     */
    @Override
    public void abortCommand(TransportType transportType) throws CommandException {
        try {
            interfaces.activate(mobileAppId, AppIdMode.MobileAppIdMode, transportType);
        } catch (InterfaceException e) {
            throw new CommandException(e.getStatus(), "Error while activating the interface", e);
        }
    }

    /**
     * Clears files, interfaces, the in-memory configured flag and name, the plugin's stored state
     * and storage, in that order. The security category is read after clearStorage and passed to
     * resetSecurityCategory.
     */
    public void cleanUp() throws CommandException {
        try {
            files.clearAll();
            interfaces.reset();
            configured = false;
            storedDeviceName = "";

            // update plugin stored state
            plugin.clearStoredState();

            // update storage
            storage.clearStorage();

            // set stored security state
            storage.resetSecurityCategory(storage.getSecurityCategory());

        } catch (StorageException | PluginException e) {
            throw new CommandException(e.getStatus(), "Error while clean up", e);
        }
    }

    /**
     * Throws GENERAL_ERROR once setErrorListener or a successful reportError has set the id to
     * null.
     */
    @Override
    public String getSerialNumber() throws CommandException {
        if (pendingRegistrationId != null) {
            return pendingRegistrationId;
        } else {
            ErrorInfo error = CoreUtils.buildCoreErrorWithMessage(StatusCode.GENERAL_ERROR, "No pending registration found");
            throw new CommandException(error, "No pending registration found");
        }
    }

    /**
     * The power level and RSSI are read from storage in every case, so storage errors fail this
     * call even when BLE is inactive, but they reach the plugin only while BLE is active. The
     * encoded SDK version is always sent.
     */
    public void configurePlugin() throws CommandException {
        try {
            PowerLevel powerLevel = storage.getPowerLevel();

            if (interfaces.isTransportActive(TransportType.BLE)) {
                plugin.setConfig(ConfigKey.POWER_LEVEL, powerLevel.toString());
            }

            int rssi = storage.getRssi();

            if (interfaces.isTransportActive(TransportType.BLE)) {
                plugin.setConfig(ConfigKey.RSSI, Integer.toString(rssi));
            }

            plugin.setConfig(ConfigKey.SDK_VERSION, encodeSdkVersion());
        } catch (PluginException | StorageException | InterfaceException e) {
            throw new CommandException(e.getStatus(), "Error while configure plugin", e);
        }
    }

    /**
     * Asks the FileManager to reset the file's state; its status is passed on.
     */
    @Override
    public void resetTransponderState(StoredFile storedFile) throws CommandException
    {
        try
        {
            files.resetFileState(storedFile);
        }
        catch (ErrorTranslator e)
        {
            throw new CommandException(e.getStatus(), "Error while resetting file states"+storedFile, e);
        }
    }

    /**
     * Sends the stored device id to the plugin; loadStoredDeviceId has already wrapped any storage
     * error.
     */
    public void configureDeviceId() throws CommandException {
        try {
            String deviceIdValue = loadStoredDeviceId();
            plugin.setConfig(ConfigKey.DEVICE_ID, deviceIdValue);
        } catch (PluginException e) {
            throw new CommandException(e.getStatus(), "Error while configure plugin", e);
        }
    }

    /**
     * Forwards the error to the dispatcher; releaseTransponder reports all its failures this way.
     */
    @Override
    public void reportErrorInfo(ErrorInfo errorInfo) {
        dispatcher.reportErrorInfo(errorInfo);
    }

    /**
     * Returns the SDK version string kept in storage.
     */
    @Override
    public String getHardwareId() throws CommandException
    {
        try
        {
            return storage.getSdkVersion();
        }catch (StorageException e)
        {
            throw new CommandException(e.getStatus(),"Error while getting the SDK version from storage", e);
        }
    }

    /**
     * Returns the stored device id, wrapping storage errors.
     */
    public String loadStoredDeviceId() throws CommandException {
        try {
            return storage.getDeviceId();
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while retrieve stored data", e);
        }
    }

    @Override
    public void setConnectionListener(ItemRecord itemRecord) {
        dispatcher.setConnectionListener(itemRecord);
    }

    /**
     * Returns the stored device name, which restoreState copies into storedDeviceName.
     */
    public String loadStoredDeviceName() throws CommandException {
        try {
            return storage.getStoredDeviceName();
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while retrieve stored data", e);
        }
    }

    @Override
    public void removeErrorListener(ErrorInfo errorInfo) {
        dispatcher.removeErrorListener(errorInfo);
    }

    /**
     * Reads the stored flag; restoreState copies it into configured, which isStarted returns.
     */
    public boolean isConfigured() throws CommandException {
        try {
            return storage.isStoredConfigured();
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while retrieve stored data", e);
        }
    }

    /**
     * Passes the mode and the flag to the FileManager for this file.
     */
    @Override
    public void writeTransponderData(StoredFile storedFile, FileMode fileMode, boolean b) throws CommandException
    {
        try
        {
            files.setFileMode(storedFile, fileMode, b);
        }
        catch (ErrorTranslator e)
        {
            throw new CommandException(e.getStatus(), "Error while setting file default mode to file "+storedFile,e);
        }
    }

    /**
     * Encodes the fixed string from getCurrentState with CoreUtils.encodeIpAddress;
     * configurePlugin sends the result as SDK_VERSION.
     */
    public String encodeSdkVersion() throws CommandException {
        try {
            String sdkVersion = getCurrentState();
            return CoreUtils.encodeIpAddress(sdkVersion);
        } catch (EncodingException e) {
            throw new CommandException(e.getStatus(), "Error while converting sdk version to base64", e);
        }
    }

    /**
     * Goes to the interface manager, while setTransponderLocked goes to the FileManager.
     */
    @Override
    public void deactivateTransponder(StoredFile storedFile)
    {
        interfaces.deactivate(storedFile);
    }

    /**
     * reset calls this after backend.notifyPending returns without an exception.
     */
    public void notifyStateChanged() {
        dispatcher.notifyStateChanged();
    }

    @Override
    public void setDataListener(DataHandler dataHandler) {
        dispatcher.setDataListener(dataHandler);
    }

    /**
     * Fills the FileManager from storage; restoreState runs this before checkMetaData and
     * checkFiles.
     */
    public void loadFilesFromStorage() throws CommandException
    {
        try
        {
            files.loadFiles();
        }
        catch (ErrorTranslator e)
        {
            throw new CommandException(e.getStatus(), "Error while loading files from storage", e);
        }
    }

    @Override
    public void dispatchResponse(MessageKind messageKind, StoredFile storedFile, TransportType transportType, long l, long l1) {
        dispatcher.dispatchResponse(messageKind, storedFile, transportType, l, l1);
    }

    /**
     * Only mobileAppId is loaded here.
     */
    public void loadSettingsFromStorage() throws CommandException
    {
        try
        {
            mobileAppId = storage.getStoredMobileAppId();
        }
        catch (StorageException e)
        {
            throw new CommandException(e.getStatus(), "Error while loading settings from storage", e);
        }
    }

    /**
     * Returns the OS type kept in storage.
     */
    @Override
    public OsType getStatusInfo() throws CommandException {
        try {
            return storage.getOsType();
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while getting OsType from storage", e);
        }
    }

    /**
     * Marks the LcMessageStore's messages as pending.
     */
    @Override
    public void open() throws CommandException {
        try
        {
            lcMessages.markPending();
        } catch (LcMessageException e)
        {
            throw new CommandException(e.getStatus(), "Error while mark LC messages pending");
        }
    }

    /**
     * Only stores the context; it is used the next time storeMetadata performs its first-run
     * setup.
     */
    @Override
    public synchronized void bindContext(Context context) {
        appContext = context;

    }

    /**
     * While configured, neither storage nor the field changes, so the registration branch in
     * storeMetadata keeps the id of an existing configuration.
     */
    public void storeMobileAppId(long appId) throws CommandException {
        try {
            // only stored while not configured
            if (!isStarted()) {
                storage.storeMobileAppId(appId);
                mobileAppId = appId;
            }
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error storing mobile app id", e);
        }
    }

    /**
     * Returns the push token kept in storage.
     */
    @Override
    public PushToken getMode() throws CommandException {
        try {
            return storage.getPushToken();
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while retrieving device infos", e);
        }
    }

    /**
     * Returns the error kept by setResponseHandler and clears it, so a second call returns null
     * until another update fails.
     */
    @Override
    public ErrorTranslator getSettings() {
        ErrorTranslator e = lastFileError;
        lastFileError = null;
        return e;
    }

    /**
     * Forwards the payload to the dispatcher unchanged.
     */
    @Override
    public void sendPayload(byte[] bytes, Payload payload, TransportType transportType) {
        dispatcher.sendPayload(bytes, payload, transportType);
    }

    /**
     * Closes the dispatcher only; the other helpers are left as they are.
     */
    @Override
    public void close() {
        dispatcher.close();
    }

    /**
     * Returns the FileManager's file info list; errors keep their status but not the cause.
     */
    @Override
    public List<PendingOperation> getEvents() throws CommandException {
        try {
            return files.getFileInfoList();
        } catch (ErrorTranslator e) {
            throw new CommandException(e.getStatus(), "Error while getting file info");
        }
    }

    /**
     * Writes the category to storage; performRegistration uses this after a fresh read.
     */
    public void storeSecurityCategory(SecurityCategory state) throws CommandException {
        try {
            storage.storeSecurityCategory(state);
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error getting security category", e);
        }
    }

    /**
     * Returns the push token text from storage, which performRegistration fills from pendingKey.
     */
    @Override
    public String getDeviceName() throws CommandException {
        try {
            return storage.getPushTokenText();
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while getting push token", e);
        }
    }

    /**
     * Forwards the command to the dispatcher unchanged.
     */
    @Override
    public void forwardCommand(StoredFile storedFile, TransportType transportType, long l, long l1) {
        dispatcher.forwardCommand(storedFile, transportType, l, l1);
    }

    /**
     * setCertificates comes after setEndpoint, and buildTrustedCertificates reads the URL back
     * through backend.getBackendUrl() to choose the certificate set.
     */
    public void configureBackend(String backendUrl, String endpoint, String apiKeyText) throws CommandException {
        try {
            backend.setApiKey(apiKeyText);
            backend.setEndpoint(backendUrl);
            backend.setCertificates(secureMode, buildTrustedCertificates());
            backend.setAppId(endpoint);
        }catch ( BackendException e) {
            throw new CommandException(e.getStatus(), "Error while configure backend", e);
        }
    }

    /**
     * Forwards the delay request to the dispatcher unchanged.
     */
    @Override
    public void sendWithDelay(long errorCode, int lcMessageCounter, TransportType transportType) {
        dispatcher.sendWithDelay(errorCode, lcMessageCounter, transportType);
    }

    /**
     * Writes the OS type to storage; both registration paths store ANDROID.
     */
    public void storeOsType(OsType osType) throws CommandException {
        try {
            storage.storeOsType(osType);
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while setting OsType to storage", e);
        }
    }

    /**
     * The accepted range is -128 to 127. For example, -70 passes, while 128 is rejected with
     * WRONG_PARAMETER before anything is stored. Unlike configurePlugin, this sends RSSI to the
     * plugin whether or not BLE is active.
     */
    @Override
    public void setPollInterval(int rssiThreshold) throws CommandException {
        // range check
        if (rssiThreshold > 127 || rssiThreshold < -128) {

            ErrorInfo error = CoreUtils.buildCoreErrorWithMessage(StatusCode.WRONG_PARAMETER, "RSSI out of range");
            throw new CommandException(error, "Error while setting RSSI threshold");
        }

        try {
            // save rssi threshold
            storage.storeRssiThreshold(rssiThreshold);
            // send rssi threshold to plugin
            plugin.setConfig(ConfigKey.RSSI, Integer.toString(rssiThreshold));

        } catch (PluginException | StorageException e) {
            throw new CommandException(e.getStatus(), "Error while setting RSSI threshold", e);
        }
    }

    /**
     * Returns the LC message counter kept in storage.
     */
    @Override
    public int getRetryCount() throws CommandException {
        try {
            return storage.getLcMessageCounter();
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while retrieve lc message counter");
        }

    }

    /**
     * Writes the push token to storage.
     */
    public void storePushToken(PushToken pushToken) throws CommandException {
        try {
            storage.storePushToken(pushToken);
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while setting push token", e);
        }
    }

    /**
     * Forwards the finish to the dispatcher unchanged.
     */
    @Override
    public void finishCommand(long l, AppIdMode appIdMode, TransportType transportType) {
        dispatcher.finishCommand(l, appIdMode, transportType);
    }

    /**
     * Asks the interface manager whether it is open.
     */
    @Override
    public boolean isOpen() {
        return interfaces.isOpen();
    }

    /**
     * The two flags are copied into a new InterfaceSet, so the stored object is not the caller's
     * instance.
     */
    public void storeRegisteredInterfaces(InterfaceSet state) throws CommandException {
        try {
            boolean rfSupport = state.isFirst();
            boolean leSupport = state.isSecond();
            storage.storeRegisteredInterfaces(new InterfaceSet(rfSupport, leSupport));
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while store registered interfaces", e);
        }
    }

    /**
     * Returns the value from storage.markLcMessagePending for the given counter.
     */
    @Override
    public int readRegister(int lcMessageCounter) throws CommandException
    {
        try
        {
            return storage.markLcMessagePending(lcMessageCounter);
        }
        catch (StorageException e)
        {
            throw new CommandException(e.getStatus(), "Error while mark LC Message as pending");
        }
    }

    /**
     * Passes the file and the flag to the FileManager's deactivateFile; checkFiles later looks at
     * deactivated files.
     */
    @Override
    public void setTransponderLocked(StoredFile storedFile, boolean b) throws CommandException
    {
        try
        {
            files.deactivateFile(storedFile, b);
        }
        catch (ErrorTranslator e)
        {
            throw new CommandException(e.getStatus(),"Error while deactivate file "+storedFile, e);
        }
    }

    /**
     * Every call enqueues. The next element is processed only while no upload is pending, so infos
     * queued during an upload wait for unregisterListener.
     */
    public void sendDeviceInfoToBackend(DeviceInfo deviceInfo) throws CommandException {
        deviceInfo.hasData();

        // queue device info
        deviceInfoQueue.enqueue(deviceInfo);

        // skip if already a transmission on it
        if (deviceInfoPending) {
            return;
        }

        // and send first
        try {
            deviceInfoQueue.processNext();
        } catch (DeviceInfoException e) {
            throw new CommandException(e.getStatus(), "Error while send device infos to backend");
        }
    }

    /**
     * Passes the debug flag to the interface manager.
     */
    @Override
    public void setDebugMode(boolean b) {
        interfaces.setDebugMode(b);
    }

    /**
     * Removes the file from storage; closeTransponder stores it.
     */
    @Override
    public void saveTransponder(StoredFile storedFile) throws CommandException
    {
        try
        {
            storage.removeFile(storedFile);
        }
        catch (StorageException e)
        {
            throw new CommandException(e.getStatus(), "Error while removing file "+storedFile, e);
        }
    }

    /**
     * Writes the text to storage; performRegistration passes reportError's serialNumber here.
     */
    public void storeData(String dataText) throws CommandException {
        try {
            storage.storeDataText(dataText);
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while store data", e);
        }
    }

    /**
     * Returns the single permit of operationLock that stop takes.
     */
    @Override
    public void flush() {
        operationLock.release();
    }

    /**
     * Looks the file up by key in the FileManager.
     */
    @Override
    public StoredFile loadTransponder(FileKey fileKey) throws CommandException
    {
        try
        {
            return files.getFileByKey(fileKey);
        }
        catch (ErrorTranslator e)
        {
            throw new CommandException(e.getStatus(), "Error while getting file "+fileKey, e);
        }
    }

    /**
     * The field changes only after the storage write succeeds, so a failure leaves it as it was.
     */
    public void storeConfiguredFlag(boolean configured) throws CommandException {
        try {
            storage.storeConfiguredFlag(configured);
            this.configured = configured;
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while setting stored data",e);
        }
    }

    /**
     * Returns the device info text kept in storage.
     */
    @Override
    public String getLastError() throws CommandException {
        try {
            return storage.getStoredDeviceInfoText();
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while retrieving device infos", e);
        }
    }

    /**
     * Writes the set to storage unchanged, unlike storeRegisteredInterfaces, which copies it.
     */
    public void storeSupportedRfInterfaces(InterfaceSet supportedInterfaces) throws CommandException {
        try {
            storage.storeSupportedRfInterfaces(supportedInterfaces);
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while store supported rf Interfaces", e);
        }
    }

    /**
     * Ends a sync started by reset. If the result is non-fatal while a sync was pending, the
     * messages are kept for the next reset; a fatal result drops them. Both flags are cleared in
     * every case so that reset can start again.
     */
    @Override
    public void addWarningListener(ErrorInfo errorInfo) {
        // keep pending messages for the next sync
        if (!errorInfo.isFatal()) {
            if (pendingSync) {
                hasPendingMessages = true;
            }
        }

        pendingSync = false;
        backendSyncing = false;
        dispatcher.addWarning(errorInfo);
    }

    /**
     * The field is set before the storage write, so it holds the new name even if the write
     * throws.
     */
    public void storeDeviceName(String deviceName) throws CommandException {
        try {
            storedDeviceName = deviceName;
            storage.storeDeviceName(deviceName);
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while store data", e);
        }
    }

    /**
     * Returns the supported interfaces kept in storage, while getConfig asks the plugin.
     */
    @Override
    public InterfaceSet getStoredInterfaces() throws CommandException {
        try {
            return storage.getSupportedInterfaces();
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while the supported interfaces from storage",e);
        }
    }

    /**
     * Forwards the raw data to the dispatcher unchanged.
     */
    @Override
    public void sendRaw(byte[] data, TransportType transportType) {
        dispatcher.sendRaw(data, transportType);
    }

    /**
     * Writes the push token text to storage.
     */
    public void storePushTokenText(String pushTokenText) throws CommandException {
        try {
            storage.storePushTokenText(pushTokenText);
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while setting push token",e);
        }
    }

    /**
     * A registration code has arrived: it is stored for getSerialNumber and reportError, and
     * setLabel is enabled.
     */
    @Override
    public void notifyError(ErrorInfo errorInfo, String code) {
        registrationPending = true;
        pendingRegistrationId = code;
        dispatcher.notifyError(errorInfo);
    }

    /**
     * Returns a fixed string; resetDevice and encodeSdkVersion use it as the SDK version.
     */
    @Override
    public String getCurrentState() {
        return "2.4.4.0";
    }

    /**
     * Reads the counter from the LcMessageStore; restoreState initializes it.
     */
    public int getLcMessageCounter() {
        return lcMessages.getCounter();
    }

    /**
     * Returns the in-memory device name, which is empty while not configured.
     */
    @Override
    public String getAddress() {
        return storedDeviceName;
    }

    /**
     * Asks the FileManager to activate the file.
     */
    @Override
    public void selectTransponder(StoredFile storedFile) throws CommandException
    {
        try
        {
            files.activateFile(storedFile);
        }
        catch (ErrorTranslator e)
        {
            throw new CommandException(e.getStatus(), "Error while activate file "+storedFile, e);
        }
    }

    /**
     * For example, with hasPendingMessages true and no sync running, pendingSync becomes true and
     * notifyPending(true) is sent. If a non-fatal result then arrives, addWarningListener sets
     * hasPendingMessages again for the next call.
     */
    @Override
    public void reset() {
        // send next element if present and possible to send
        try {
            // The device info queue is advanced even when a sync is already running.
            deviceInfoQueue.processNext();
        } catch (DeviceInfoException ignore) {
        }

        // skip on pending call
        if (backendSyncing) {
            return;
        }

        // handle pending events
        if (hasPendingMessages) {
            pendingSync = true;
            hasPendingMessages = false;
        }

        // set sync if queue flush not already running
        backendSyncing = true;
        try {
            backend.notifyPending(pendingSync);
            notifyStateChanged();
        } catch (BackendException e) {
            // A failed start goes through addWarningListener, which clears backendSyncing so the
            // next reset can try again.
            addWarningListener(e.getStatus());
        }
    }

    /**
     * Queues the payload with the dispatcher.
     */
    @Override
    public void queueCommand(Payload payload, TransportType transportType)
    {
        dispatcher.queueCommand(payload,transportType);
    }

    /**
     * Lists the files held by the FileManager.
     */
    @Override
    public List<StoredFile> getTransponders() throws CommandException
    {
        try
        {
            return files.listFiles();
        }
        catch (ErrorTranslator e)
        {
            throw new CommandException(e.getStatus(), "Error while getting files",e);
        }
    }

    /**
     * Returns the plugin's own result for deactivating the interface.
     */
    @Override
    public boolean handleEvent(long errorCode, AppIdMode appIdMode, TransportType transportType) throws CommandException {
        try
        {
            return plugin.deactivateInterface(errorCode, appIdMode, transportType);
        }
        catch (PluginException e)
        {
            throw new CommandException(e.getStatus(), "Error while deactivate the interface", e);
        }
    }

    /**
     * Only LC_MESSAGE_QUEUE_FULL keeps the plugin's status; every other plugin error becomes
     * GENERAL_ERROR, so callers can tell a full queue apart.
     */
    @Override
    public void sendEncrypted(byte[] bytes, Payload payload, TransportType transportType) throws CommandException
    {
        try
        {
            plugin.sendMessage(bytes,payload,transportType);
        }
        catch (PluginException e)
        {
            ErrorInfo error;

            if (e.getStatus().getDetail().getCode() == PluginCode.LC_MESSAGE_QUEUE_FULL.getCode()) {
                error = e.getStatus();
            } else {
                error = CoreUtils.buildCoreErrorWithCause(StatusCode.GENERAL_ERROR, "Error while sending message", e);
            }
            throw new CommandException(error, "Error while sending message", e);
        }
    }

    /**
     * Waits up to 5000 ms for the single permit of operationLock, which flush releases. The
     * CommandException thrown on timeout is itself caught by the catch below and wrapped again as
     * GENERAL_ERROR with that exception as its cause, and an interrupt ends the same way.
     */
    @Override
    public void stop() throws CommandException
    {
        try {
            if (!operationLock.tryAcquire(5000L, TimeUnit.MILLISECONDS)) {
                // TODO: specify correct error code
                ErrorInfo error  = CoreUtils.buildCoreErrorWithMessage(StatusCode.GENERAL_ERROR,"Error");
                throw new CommandException(error, "Error while acquire lock for plugin operation ");
            }
        } catch (Exception e) {
            ErrorInfo error  = CoreUtils.buildCoreErrorWithCause(StatusCode.GENERAL_ERROR,"Error", e);
            throw new CommandException(error, "Error while acquire lock for plugin operation ", e);
        }
    }

    /**
     * Writes the file to storage.
     */
    @Override
    public void closeTransponder(StoredFile storedFile) throws CommandException
    {
        try
        {
            storage.storeFile(storedFile);
        }
        catch (StorageException e)
        {
            throw new CommandException(e.getStatus(), "Error while storing file "+storedFile, e);
        }
    }

    /**
     * Forwards the schedule to the dispatcher unchanged.
     */
    @Override
    public void scheduleCommand(StoredFile storedFile, TransportType transportType, long l, long l1) {
        dispatcher.scheduleCommand(storedFile, transportType, l, l1);
    }

    /**
     * Cancels the pending registration, so setLabel and getSerialNumber reject calls until the
     * next notifyError.
     */
    @Override
    public void setErrorListener(ErrorInfo errorInfo) {
        registrationPending = false;
        pendingRegistrationId = null;
        dispatcher.notifyError(errorInfo);
    }

    /**
     * Returns the version info string kept in storage.
     */
    @Override
    public String getVersionInfo() throws CommandException {
        try {
            return storage.getStoredVersionInfo();
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error while retrieving device infos", e);
        }
    }

    /**
     * Forwards the clear to the dispatcher unchanged.
     */
    @Override
    public void clearTransponder(StoredFile storedFile) {
        dispatcher.clearTransponder(storedFile);
    }

    /**
     * The finally block always tells the dispatcher the outcome: the given status on success, or,
     * because errorInfo is reassigned in the catch, the failure status. On failure the pending
     * fields and registrationPending stay set.
     */
    @Override
    public void reportError(ErrorInfo errorInfo, String serialNumber) throws CommandException {
        try {
            performRegistration(sessionId, pendingRegistrationId, pendingKey, pendingPlatform, pendingInterfaces, supportedInterfaces, serialNumber);

            pendingRegistrationId = null;
            supportedInterfaces = null;
            pendingInterfaces = null;
            registrationPending = false;

        } catch (CommandException e) {
            errorInfo = e.getStatus();
            throw new CommandException(e.getStatus(), "Error while finishing registration", e);
        } finally {
            dispatcher.removeErrorListener(errorInfo);
        }
    }

    /**
     * Unlike getDetailedStatus, this reads the category without any wrapping into
     * CommandException.
     */
    @Override
    public SecurityCategory getSessionState() {
        return storage.getSecurityCategory();
    }

    /**
     * A failed update is also kept in lastFileError, and getSettings returns it once.
     */
    @Override
    public void setResponseHandler(OperationRequest operationRequest) throws CommandException {

        try {
            files.handleUpdate(operationRequest);
        } catch (ErrorTranslator e) {
            // hold so see it on registration
            lastFileError = e;
            throw new CommandException(e.getStatus(), "Error while handling file update from server");
        }
    }

    /**
     * Returns the default security category from storage.
     */
    @Override
    public SecurityCategory getDetailedStatus() throws CommandException {
        try {
            return storage.getDefaultSecurityCategory();
        } catch (StorageException e) {
            throw new CommandException(e.getStatus(), "Error getting security category", e);
        }
    }

    /**
     * Built with buildOtherDeviceInfo; sendDeviceInfo sends it and unregisterListener merges it
     * with the returned queue entry.
     */
    @Override
    public DeviceInfo getFeatures() throws CommandException {
        try {
            return deviceInfoQueue.buildOtherDeviceInfo();
        } catch (DeviceInfoException e) {
            throw new CommandException(e.getStatus(), "Error while retrieving device infos", e);
        }
    }

    /**
     * Forwards the retry to the dispatcher unchanged.
     */
    @Override
    public void sendWithRetry(long errorCode, int lcMessageCounter, TransportType transportType) {
        dispatcher.sendWithRetry(errorCode, lcMessageCounter, transportType);

    }

    /**
     * Registers the listener with the dispatcher.
     */
    @Override
    public void setAuthListener(ItemDescriptor itemDescriptor) {
        dispatcher.setAuthListener(itemDescriptor);
    }

    /**
     * Maps the four OutputPower values to PowerLevel and rejects any other value with
     * WRONG_PARAMETER before storage is touched. The level is always stored but reaches the plugin
     * only while BLE is active; configurePlugin sends the stored level again on the next
     * initialization.
     */
    @Override
    public void setKeyProvider(OutputPower keyProvider) throws CommandException {
        PowerLevel enumValue;

        switch (keyProvider) {
            case HIGH:
                enumValue = PowerLevel.high;
                break;
            case MEDIUM:
                enumValue = PowerLevel.medium;
                break;
            case LOW:
                enumValue = PowerLevel.low;
                break;
            case ULTRALOW:
                enumValue = PowerLevel.ultralow;
                break;
            default:
                ErrorInfo error = CoreUtils.buildCoreErrorWithMessage(StatusCode.WRONG_PARAMETER, "Unknown value " + keyProvider);
                throw new CommandException(error,"Error while setting BLE output power");
        }

        try {
            // save level
            storage.storePowerLevel(enumValue);

            if (interfaces.isTransportActive(TransportType.BLE)) {
                // update plugin power level
                plugin.setConfig(ConfigKey.POWER_LEVEL, enumValue.toString());
            }

        } catch (PluginException | StorageException | InterfaceException e) {
            throw new CommandException(e.getStatus(), "Error while setting BLE output power", e);
        }
    }
}
