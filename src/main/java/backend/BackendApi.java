/*
 * Declares the key-server client without implementing it. The setters for delegate, SDK version,
 * API key, certificates, endpoint and app id configure the client. startSession opens a session
 * with the app and device identity, push token and interfaces, and reports through the
 * SessionCallback. Every method except getBackendUrl may throw BackendException.
 */
package backend;

import app.connect.CoreApi;
import common.DrmSessionData;
import common.InterfaceSet;
import java.security.cert.Certificate;
import model.PushToken;
import operations.SessionCallback;
import transport.DeviceInfo;

/** Client of the vendor key server; answers come back to the core through the bridge classes. */
public interface BackendApi {
    void setDelegate(CoreApi core) throws BackendException;

    void setSdkVersion(String version) throws BackendException;

    void setApiKey(String apiKey) throws BackendException;

    void setCertificates(boolean secure, Certificate[] certificates) throws BackendException;

    void setEndpoint(String url) throws BackendException;

    void setAppId(String appId) throws BackendException;

    String getBackendUrl();

    void startSession(long appId, String mobileAppId, PushToken pushToken, String deviceId, InterfaceSet interfaces,
                      SessionCallback channel) throws BackendException;

    void submitCode(String code) throws BackendException;

    void sendDeviceInfos(DeviceInfo deviceInfo) throws BackendException;

    void requestDeployment(DrmSessionData file) throws BackendException;

    void notifyPending(boolean pendingMessages) throws BackendException;
}
