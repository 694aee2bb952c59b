package app.connect;

import android.content.Context;

import c6.ContentRequest;
import c6.ItemDescriptor;
import c6.ItemHandle;
import c6.ItemRecord;
import c6.ItemStore;
import c6.StatusEvent;

import d6.EntryInfo;
import d6.KeyProvider;

import e8.Config;
import e8.DrmSessionData;
import e8.ErrorInfo;
import e8.SessionState;

import j7.Capabilities;
import j7.Command;
import j7.DataBlock;
import j7.Request;
import j7.Result;
import j7.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import l8.ErrorTranslator;

import m7.EventListener;
import m7.Message;
import m7.Mode;
import m7.StatusInfo;
import m7.Transponder;
import m7.TransponderConfig;
import m7.TransponderData;

import org.json.JSONArray;

import w7.OperationRequest;
import w7.PendingOperation;
import w7.SessionCallback;

/**
 * Methods that declare CommandException report failure by throwing it, and its getStatus gives the
 * ErrorInfo. The others can only fail with unchecked exceptions.
 */
public interface CoreApi {

    /**
     * open can fail with CommandException. close, its counterpart, declares no checked exception,
     * so it cannot report failure that way.
     */
    void open() throws CommandException;

    void close();

    void start(String applicationToken, String userName, Mode mode, Config config, SessionCallback callback);

    /**
     * stop declares CommandException, while start declares none, so start cannot report failure by
     * throwing it.
     */
    void stop() throws CommandException;

    void reset();

    void flush();

    String getCurrentState();

    String getDescription();

    List<Transponder> getTransponders()  throws CommandException;

    ArrayList<Transponder> getTransponderList() throws CommandException;

    boolean sendRequest(long id, Result message, Command cmd) throws CommandException;

    StatusInfo getStatusInfo()  throws CommandException;

    JSONArray getConfigArray() throws CommandException;

    void applyCapabilities(Capabilities capabilities) throws CommandException;

    void completeCommand(long id, Result response, Command command);

    void handleResult(long id, Result response, Command command);

    void notifyError(ErrorInfo error, String messageId);

    void sendWithDelay(long milliseconds, int repeatRate, Command cmd);

    /**
     * Both this and sendRequest return a boolean alongside the checked exception, so callers must
     * handle both the return value and the throw.
     */
    boolean handleEvent(long n, Result response, Command command) throws CommandException;

    void resetDevice() throws CommandException;

    void publishError(ErrorInfo error);

    void postError(ErrorInfo error);

    void handleError(ErrorInfo error);

    void transmitData(byte[] data, Command cmd, TransponderData feedback) throws CommandException;

    void forwardCommand(Transponder transponder, Command command, long n, long elapsedRealTime);

    boolean isActive();

    boolean isAvailable();

    List<EntryInfo> getSupportedTypes()  throws CommandException;

    void dispatchResponse(Message mt, Transponder transponder, Command command, long n, long elapsedRealTime);

    void setDataListener(StatusEvent listener);

    void storeMetadata(long lastKnownId, String eventType, String data, String activeProfile) throws CommandException;

    JSONArray getLogEntries()  throws CommandException;

    void dispatchMessage(Message data, Transponder transponder, Command cmd, long n, long elapsedRealTime);

    void closeTransponder(Transponder transponder) throws CommandException;

    void registerCommandCallback(Command cmdId, ResultCallback callback);

    boolean isCommandSupported(Command command) throws CommandException;

    boolean isOpen();

    List<PendingOperation> getEvents() throws CommandException;

    void sendPayload(byte[] td, Request response, Command command);

    Capabilities getFeatures() throws CommandException;

    void setAuthListener(ItemDescriptor listener);

    void reportError(ErrorInfo error, String message) throws CommandException;

    void unregisterListener(ErrorInfo rawId);

    void registerListener(EventListener listener) throws CommandException;

    void writeTransponderData(Transponder transponder, DataBlock data, boolean overwrite) throws CommandException;

    void removeErrorListener(ErrorInfo name);

    Capabilities getCapabilities() throws CommandException;

    int readRegister(int register) throws CommandException;

    void scheduleCommand(Transponder transponder, Command command, long delay, long interval);

    void cancelCommand(Command command);

    void abortCommand(Command command) throws CommandException;

    String getSerialNumber() throws CommandException;

    String getFirmwareVersion() throws CommandException;

    String getLastError() throws CommandException;

    int getBatteryLevel() throws CommandException;

    void sendWithRetry(long id, int attempts, Command command);

    void clearTransponder(Transponder transponder);

    void releaseTransponder(Transponder transponder);

    void setTransponderLocked(Transponder transponder, boolean locked) throws CommandException;

    SessionState getDetailedStatus() throws CommandException;

    String getAddress() throws CommandException;

    Config getConfig() throws CommandException;

    Config getStoredConfig() throws CommandException;

    void bindContext(Context context);

    String getVersionInfo() throws CommandException;

    void saveTransponder(Transponder transponder) throws CommandException;

    String getProperty(String key) throws CommandException;

    void connectTransponder(Transponder transponder)  throws CommandException;

    void selectTransponder(Transponder transponder) throws CommandException;

    void setStatusListener(ContentRequest listener);

    void queueCommand(Request responses, Command content);

    SessionState getSessionState();

    Mode getMode() throws CommandException;

    Transponder findTransponder(DrmSessionData data) throws CommandException;

    Transponder loadTransponder(TransponderData data) throws CommandException;

    int getFired() throws CommandException;

    String getHardwareId() throws CommandException;

    void sendEncrypted(byte[] data, Request response, Command command) throws CommandException;

    void sendRaw(byte[] csn, Command command);

    void setPollInterval(int pollDelay) throws CommandException;

    void setConnectionListener(ItemRecord callback);

    void registerSessionListener(ItemStore callback);

    void setTransferListener(ItemHandle tag);

    void deactivateTransponder(Transponder tag);

    void activateTransponder(Transponder extendedLengthApdu) throws CommandException;

    void setLabel(String glc);

    Transponder openTransponder(TransponderConfig config) throws CommandException;

    void setResponseHandler(OperationRequest requestCache) throws CommandException;

    void disconnect() throws CommandException;

    ErrorTranslator getErrorTranslator();

    void setEnabled(boolean enabled);

    void setKeyProvider(KeyProvider keyProvider) throws CommandException;
}
