/*
 * Declares the operations an Android core exposes to the app: opening and closing it, running a
 * session, exchanging TransportType-keyed commands with StoredFile transponders, querying device
 * data and registering listeners. Methods that declare CommandException report failure through its
 * ErrorInfo status. Because CommandException is an ErrorInfoException, CoreUtils.buildResult keeps
 * that status unchanged when it is passed as a cause. Methods without a throws clause report
 * outcomes through their callback, listener or notify counterparts. The interface enforces no call
 * order; any order among open, startSession, stop and close is up to implementations.
 */
package app.connect;

import android.content.Context;

import listeners.ContentRequest;
import listeners.ItemDescriptor;
import listeners.ItemHandle;
import listeners.ItemRecord;
import listeners.ItemStore;
import listeners.DataHandler;

import sdk.EntryInfo;
import api.OutputPower;

import common.InterfaceSet;
import common.DrmSessionData;
import common.ErrorInfo;
import common.SecurityCategory;

import transport.DeviceInfo;
import transport.TransportType;
import transport.FileMode;
import transport.Payload;
import transport.AppIdMode;
import transport.TransportListener;

import java.util.ArrayList;
import java.util.List;

import filestore.ErrorTranslator;

import model.LcMessage;
import model.MessageKind;
import model.PushToken;
import model.OsType;
import model.StoredFile;
import model.FileDefinition;
import model.FileKey;

import org.json.JSONArray;

import operations.OperationRequest;
import operations.PendingOperation;
import operations.SessionCallback;

public interface CoreApi {

    /**
     * Declares CommandException while close does not, so only opening is expected to fail with a
     * status.
     */
    void open() throws CommandException;

    void close();

    /**
     * The session outcome goes to the SessionCallback, since this method returns nothing and
     * declares no exception.
     */
    void startSession(String applicationToken, String userName, PushToken mode, InterfaceSet config, SessionCallback callback);

    void stop() throws CommandException;

    void reset();

    void flush();

    String getCurrentState();

    String getDeviceName() throws CommandException;

    List<StoredFile> getTransponders()  throws CommandException;

    /**
     * Returns the same element type as getTransponders, but typed as a concrete ArrayList.
     */
    ArrayList<StoredFile> listTransponders() throws CommandException;

    /**
     * sendRequest, completeCommand, finishCommand and handleEvent all take an id, an AppIdMode and
     * a TransportType. Only the two boolean-returning ones declare CommandException.
     */
    boolean sendRequest(long id, AppIdMode message, TransportType cmd) throws CommandException;

    OsType getStatusInfo()  throws CommandException;

    JSONArray getConfigArray() throws CommandException;

    /**
     * Takes the same DeviceInfo type that getFeatures and getCapabilities return.
     */
    void applyCapabilities(DeviceInfo capabilities) throws CommandException;

    void completeCommand(long id, AppIdMode response, TransportType command);

    void finishCommand(long id, AppIdMode response, TransportType command);

    void notifyError(ErrorInfo error, String messageId);

    /**
     * The delay is in milliseconds by its parameter name; the unit of repeatRate is not declared.
     */
    void sendWithDelay(long milliseconds, int repeatRate, TransportType cmd);

    boolean handleEvent(long n, AppIdMode response, TransportType command) throws CommandException;

    void resetDevice() throws CommandException;

    /**
     * addWarningListener, setErrorListener, unregisterListener and removeErrorListener take an
     * ErrorInfo rather than a listener object.
     */
    void addWarningListener(ErrorInfo error);

    void reportErrorInfo(ErrorInfo error);

    void setErrorListener(ErrorInfo error);

    void transmitData(byte[] data, TransportType cmd, FileKey feedback) throws CommandException;

    /**
     * forwardCommand, dispatchResponse and dispatchMessage share the trailing transponder,
     * command, n and elapsedRealTime parameters. The dispatch variants add a leading MessageKind.
     */
    void forwardCommand(StoredFile transponder, TransportType command, long n, long elapsedRealTime);

    boolean isActive();

    boolean isStarted();

    List<EntryInfo> getSupportedTypes()  throws CommandException;

    void dispatchResponse(MessageKind mt, StoredFile transponder, TransportType command, long n, long elapsedRealTime);

    void setDataListener(DataHandler listener);

    void storeMetadata(long lastKnownId, String eventType, String data, String activeProfile) throws CommandException;

    JSONArray getLogEntries()  throws CommandException;

    void dispatchMessage(MessageKind data, StoredFile transponder, TransportType cmd, long n, long elapsedRealTime);

    void closeTransponder(StoredFile transponder) throws CommandException;

    void registerCommandCallback(TransportType cmdId, TransportListener callback);

    boolean isCommandSupported(TransportType command) throws CommandException;

    boolean isOpen();

    List<PendingOperation> getEvents() throws CommandException;

    /**
     * sendPayload, sendEncrypted and sendRaw all send a byte array with a TransportType. Only
     * sendEncrypted declares CommandException, and sendRaw takes no Payload.
     */
    void sendPayload(byte[] td, Payload response, TransportType command);

    DeviceInfo getFeatures() throws CommandException;

    void setAuthListener(ItemDescriptor listener);

    void reportError(ErrorInfo error, String message) throws CommandException;

    void unregisterListener(ErrorInfo rawId);

    void registerListener(LcMessage listener) throws CommandException;

    void writeTransponderData(StoredFile transponder, FileMode data, boolean overwrite) throws CommandException;

    void removeErrorListener(ErrorInfo name);

    DeviceInfo getCapabilities() throws CommandException;

    int readRegister(int register) throws CommandException;

    /**
     * Both delay and interval are longs; their units are not declared here.
     */
    void scheduleCommand(StoredFile transponder, TransportType command, long delay, long interval);

    void cancelCommand(TransportType command);

    /**
     * Unlike cancelCommand, abortCommand declares CommandException for the same TransportType
     * argument.
     */
    void abortCommand(TransportType command) throws CommandException;

    String getSerialNumber() throws CommandException;

    String getFirmwareVersion() throws CommandException;

    String getLastError() throws CommandException;

    int getBatteryLevel() throws CommandException;

    void sendWithRetry(long id, int attempts, TransportType command);

    void clearTransponder(StoredFile transponder);

    void releaseTransponder(StoredFile transponder);

    void setTransponderLocked(StoredFile transponder, boolean locked) throws CommandException;

    /**
     * Returns the same SecurityCategory type as getSessionState, which declares no exception.
     */
    SecurityCategory getDetailedStatus() throws CommandException;

    String getAddress() throws CommandException;

    /**
     * getConfig and getStoredInterfaces return the InterfaceSet type that startSession takes as
     * its config.
     */
    InterfaceSet getConfig() throws CommandException;

    InterfaceSet getStoredInterfaces() throws CommandException;

    void bindContext(Context context);

    String getVersionInfo() throws CommandException;

    void saveTransponder(StoredFile transponder) throws CommandException;

    String getProperty(String key) throws CommandException;

    void connectTransponder(StoredFile transponder)  throws CommandException;

    void selectTransponder(StoredFile transponder) throws CommandException;

    void setStatusListener(ContentRequest listener);

    void queueCommand(Payload responses, TransportType content);

    SecurityCategory getSessionState();

    /**
     * Returns the PushToken type that startSession takes as its mode.
     */
    PushToken getMode() throws CommandException;

    /**
     * findTransponder, loadTransponder and openTransponder each produce a StoredFile from a
     * different key type.
     */
    StoredFile findTransponder(DrmSessionData data) throws CommandException;

    StoredFile loadTransponder(FileKey data) throws CommandException;

    int getRetryCount() throws CommandException;

    String getHardwareId() throws CommandException;

    void sendEncrypted(byte[] data, Payload response, TransportType command) throws CommandException;

    void sendRaw(byte[] csn, TransportType command);

    void setPollInterval(int pollDelay) throws CommandException;

    void setConnectionListener(ItemRecord callback);

    void registerSessionListener(ItemStore callback);

    void setTransferListener(ItemHandle tag);

    void deactivateTransponder(StoredFile tag);

    void resetTransponderState(StoredFile extendedLengthApdu) throws CommandException;

    void setLabel(String glc);

    StoredFile openTransponder(FileDefinition config) throws CommandException;

    void setResponseHandler(OperationRequest requestCache) throws CommandException;

    void disconnect() throws CommandException;

    ErrorTranslator getSettings();

    void setDebugMode(boolean enabled);

    void setKeyProvider(OutputPower keyProvider) throws CommandException;
}
