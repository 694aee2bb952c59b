// Stand-in for the vendor's backend client: calls the in-process KeyServer, answers through bridge.*.
package backendimpl;

import app.connect.CoreApi;
import app.connect.CoreUtils;
import backend.BackendApi;
import backend.BackendCode;
import backend.BackendException;
import bridge.CallbackProxy;
import bridge.ErrorReporter;
import bridge.EventForwarder;
import bridge.PendingOpsProxy;
import bridge.SeCommandEncoder;
import bridge.StatusProxy;
import common.DrmSessionData;
import common.ErrorInfo;
import common.InterfaceSet;
import errors.BridgeException;
import errors.ErrorDetail;
import java.security.cert.Certificate;
import model.FileKey;
import model.PushToken;
import model.StoredFile;
import operations.OperationRequest;
import operations.SessionCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import transport.DeviceInfo;

/**
 * Stand-in for the vendor's backend client module. Instead of HTTPS it calls the in-process
 * KeyServer registered under the endpoint; the system property "backend.url", when set, replaces
 * the configured endpoint. Answers reach the core through the bridge classes.
 */
public class BackendImpl implements BackendApi {
    private CoreApi core;
    private CallbackProxy registration;
    private ErrorReporter sync;
    private PendingOpsProxy files;
    private SeCommandEncoder secureElement;
    private StatusProxy lcMessages;
    private EventForwarder releases;
    private String endpoint;
    private String registrationId;
    private long operationId;

    private static ErrorInfo ok() {
        return new ErrorInfo(ErrorInfo.ErrorCode.OK, new ErrorDetail(0, ""));
    }

    private static ErrorInfo remoteError(int code, String message) {
        return new ErrorInfo(ErrorInfo.ErrorCode.BACKEND_REMOTE_ERROR, new ErrorDetail(code, message));
    }

    private KeyServer server() throws BackendException {
        String url = System.getProperty("backend.url", endpoint);
        KeyServer server = KeyServer.at(url);
        if (server == null) {
            throw new BackendException(new ErrorInfo(ErrorInfo.ErrorCode.BACKEND_ERROR,
                    new ErrorDetail(BackendCode.HTTP_NETWORK_PROBLEM.getCode(), "no key server at " + url)));
        }
        return server;
    }

    @Override
    public void setDelegate(CoreApi core) {
        this.core = core;
        registration = new CallbackProxy(core);
        sync = new ErrorReporter(core);
        files = new PendingOpsProxy(core);
        secureElement = new SeCommandEncoder(core);
        lcMessages = new StatusProxy(core);
        releases = new EventForwarder(core);
    }

    // No HTTPS here: version, API key, certificates and app id configure nothing in this stand-in.

    @Override
    public void setSdkVersion(String version) {
    }

    @Override
    public void setApiKey(String apiKey) {
    }

    @Override
    public void setCertificates(boolean secure, Certificate[] certificates) {
    }

    @Override
    public void setEndpoint(String url) {
        endpoint = url;
    }

    @Override
    public void setAppId(String appId) {
    }

    @Override
    public String getBackendUrl() {
        return endpoint;
    }

    @Override
    public void startSession(long appId, String mobileAppId, PushToken pushToken, String deviceHandle,
                             InterfaceSet interfaces, SessionCallback channel) throws BackendException {
        String id = server().startRegistration(deviceHandle);
        if (id == null) {
            registration.onCallbackReceived(remoteError(404, "unknown device " + deviceHandle));
        } else {
            registrationId = id;
            registration.onCallbackNote(ok(), id);
        }
    }

    @Override
    public void submitCode(String code) throws BackendException {
        String serial = server().confirm(registrationId, code);
        if (serial == null) {
            registration.onCallbackFailed(remoteError(403, "wrong registration code"));
            return;
        }
        try {
            registration.onCallbackText(ok(), serial);
        } catch (BridgeException e) {
            android.util.Log.w("BackendImpl", "core refused the registration", e);
        }
    }

    @Override
    public void sendDeviceInfos(DeviceInfo deviceInfo) throws BackendException {
        // The device info is ignored: this stub only checks that a key server is registered for
        // the endpoint and reports success, where a networked client would send the info to its
        // backend.
        server();
        registration.onCallbackDone(ok());
    }

    /** Sends a file update and its secure-element command. */
    private void deploy(StoredFile file, String command, byte[] content) throws BridgeException, JSONException {
        FileKey key = file.getKey();
        String seCommand = command + " " + CoreUtils.toHexString(key.getFileId()) + " " + key.getFileType()
                + (content == null ? "" : " " + CoreUtils.toHexString(content));
        JSONObject item = new JSONObject().put("seData", seCommand).put("operationId", ++operationId);
        secureElement.encodeCommands(new JSONArray().put(item));
        files.submitOperation(new OperationRequest(file));
    }

    @Override
    public void requestDeployment(DrmSessionData name) throws BackendException {
        KeyServer server = server();
        StoredFile removed = server.release(new FileKey(name.getFileType(), name.getFileId()));
        if (removed == null) {
            releases.forwardError(remoteError(404, "unknown file"));
            return;
        }
        try {
            deploy(removed, "DEL", null);
            releases.forwardError(ok());
        } catch (BridgeException e) {
            releases.forwardError(e.getStatus());
        } catch (JSONException e) {
            releases.forwardError(CoreUtils.buildCoreErrorWithCause(app.connect.StatusCode.GENERAL_ERROR, "release", e));
        }
    }

    /** One sync: LC messages up, waiting keys down, then the end of sync to the core. */
    @Override
    public void notifyPending(boolean pendingMessages) throws BackendException {
        KeyServer server = server();
        ErrorInfo result = ok();
        try {
            lcMessages.clearStatus();
            server.upload(lcMessages.getStatus());
            lcMessages.markStatusRead();
            for (StoredFile file : server.takeWaiting(core.getAddress())) {
                deploy(file, "PUT", server.keyContent(file.getKey()));
            }
        } catch (BridgeException | app.connect.CommandException e) {
            result = e.getStatus();
        } catch (JSONException e) {
            result = CoreUtils.buildCoreErrorWithCause(app.connect.StatusCode.GENERAL_ERROR, "sync", e);
        }
        sync.reportError(result);
    }
}
