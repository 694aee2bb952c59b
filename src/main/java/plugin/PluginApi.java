/*
 * Contract the core uses to drive the RF plugin: receive the core, set up, report and take
 * configuration, switch RF interfaces, send messages to readers, and list, read or set file state
 * on the device. Every method except setDelegate reports failure as PluginException.
 */
package plugin;

import app.connect.CoreApi;
import app.drm.DrmResult;
import common.DrmSessionData;
import common.InterfaceSet;
import common.SecurityCategory;
import config.ConfigKey;
import java.util.List;
import model.StoredFile;
import transport.AppIdMode;
import transport.Payload;
import transport.TransportType;

/** The RF plugin: files on the device, RF interfaces and messages to readers. */
public interface PluginApi {
    void setDelegate(CoreApi core);

    void init() throws PluginException;

    void finishSetup() throws PluginException;

    InterfaceSet getSupportedInterfaces() throws PluginException;

    void setSecurityCategory(SecurityCategory category) throws PluginException;

    void setConfig(ConfigKey key, String value) throws PluginException;

    String getProperty(String seCommand) throws PluginException;

    boolean activateInterface(long id, AppIdMode mode, TransportType transport) throws PluginException;

    boolean deactivateInterface(long id, AppIdMode mode, TransportType transport) throws PluginException;

    void sendMessage(byte[] message, Payload payload, TransportType transport) throws PluginException;

    List<DrmSessionData> getFileList() throws PluginException;

    /**
     * Takes a DrmSessionData, the same element type that getFileList returns.
     */
    DrmResult getFileInfo(DrmSessionData name) throws PluginException;

    void setFileState(StoredFile file) throws PluginException;

    void clearStoredState() throws PluginException;
}
