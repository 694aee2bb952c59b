// Stand-in for the vendor's RF plugin module: joins NfcSession and BleLibController to the core.
package pluginimpl;

import android.content.Context;
import android.util.Base64;
import app.connect.CommandException;
import app.connect.CoreApi;
import app.connect.CoreUtils;
import app.drm.DrmBuffer;
import app.drm.DrmErrorCode;
import app.drm.DrmKeyInfo;
import app.drm.DrmResult;
import app.drm.DrmSource;
import app.nfc.BleLibException;
import app.nfc.NfcException;
import app.nfc.NfcSession;
import app.nfc.RfInterface;
import app.settings.NfcSettings;
import app.storage.NfcStorage;
import ble.lib.BleLibController;
import ble.lib.BleLibMode;
import common.DrmSessionData;
import common.ErrorInfo;
import common.InterfaceSet;
import common.SecurityCategory;
import config.ConfigKey;
import core.LibCallback;
import core.LibSource;
import core.LibState;
import errors.ErrorDetail;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import model.FileKey;
import model.StoredFile;
import plugin.PluginApi;
import plugin.PluginCode;
import plugin.PluginException;
import transport.AppIdMode;
import transport.Payload;
import transport.TransportType;

/**
 * Stand-in for the vendor's RF plugin module: joins the in-tree NfcSession (interface layer) and
 * BleLibController (GATT server) to the core. Secure-element commands from the key server put or
 * delete file content ("PUT fileIdHex fileType contentHex", "DEL fileIdHex fileType"); a reader's
 * select (0xA0) gets the presented file's content, and any other write is its LC message.
 */
public class PluginImpl implements PluginApi, LibCallback {
    private static final byte SELECT = (byte) 0xA0;
    private final NfcStorage storage;
    private final BleLibController ble;
    private final RfInterface bleInterface;
    private final BleLibException controller;
    private final NfcSession session;
    private CoreApi core;
    private StoredFile presented;
    private Payload lastPayload = Payload.PLAIN;

    public PluginImpl(Context context) {
        storage = new NfcStorage(context);
        ble = new BleLibController(context);
        bleInterface = new RfInterface(ble);
        controller = new BleLibException(storage, bleInterface, new RfInterface(null));
        session = new NfcSession(storage, new NfcSettings(context, ble), controller);
    }

    private static PluginException error(NfcException e) {
        PluginCode code = e.getCode() == DrmErrorCode.FILE_NOT_FOUND ? PluginCode.FILE_NOT_FOUND : PluginCode.GENERAL_ERROR;
        return new PluginException(new ErrorInfo(ErrorInfo.ErrorCode.PLUGIN_ERROR, new ErrorDetail(code.getCode(), e.getMessage())), e);
    }

    private static DrmKeyInfo keyInfo(TransportType transport) {
        return transport == TransportType.BLE ? DrmKeyInfo.BLE : DrmKeyInfo.HCE;
    }

    private static DrmSource source(AppIdMode mode) {
        return mode == AppIdMode.ProjectIdMode ? DrmSource.PROJECT : DrmSource.MOBILE_APP;
    }

    private static DrmSessionData name(FileKey key) {
        return new DrmSessionData(key.getFileId(), key.getFileType());
    }

    @Override
    public void setDelegate(CoreApi core) {
        this.core = core;
    }

    @Override
    public void init() throws PluginException {
        ble.setCallback(this);
        try {
            ble.start(BleLibMode.BleLibModeSlave);
        } catch (ble.lib.BleLibException e) {
            throw new PluginException(new ErrorInfo(ErrorInfo.ErrorCode.PLUGIN_ERROR, new ErrorDetail(PluginCode.GENERAL_ERROR.getCode(), e.getMessage())), e);
        }
    }

    /** The phone is the GATT peripheral; set again after every reset. */
    @Override
    public void finishSetup() throws PluginException {
        try {
            session.applyParameters(Collections.singletonMap("bleRole", "peripheral"));
        } catch (NfcException e) {
            throw error(e);
        }
    }

    @Override
    public InterfaceSet getSupportedInterfaces() {
        return new InterfaceSet(session.isInterfaceSupported(DrmKeyInfo.HCE), session.isInterfaceSupported(DrmKeyInfo.BLE));
    }

    @Override
    public void setSecurityCategory(SecurityCategory category) {
        // This stand-in keeps file content in SharedPreferences whatever the category.
    }

    @Override
    public void setConfig(ConfigKey key, String value) throws PluginException {
        String parameter;
        switch (key) {
            case POWER_LEVEL:
                parameter = "powerlevel";
                break;
            case RSSI:
                parameter = "rssi";
                break;
            case SDK_VERSION:
                parameter = "sdkVersion";
                value = CoreUtils.toHexString(Base64.decode(value, Base64.NO_WRAP));
                break;
            default:
                parameter = "deviceId";
                break;
        }
        try {
            session.applyParameters(Collections.singletonMap(parameter, value));
        } catch (NfcException | RuntimeException e) {
            throw error(e instanceof NfcException ? (NfcException) e : new NfcException(DrmErrorCode.GENERAL_ERROR, e.getMessage()));
        }
    }

    @Override
    public String getProperty(String seCommand) throws PluginException {
        try {
            String[] parts = seCommand.split(" ");
            DrmSessionData name = new DrmSessionData(app.util.HexUtils.hexToBytes(parts[1]), Long.parseLong(parts[2]));
            if (parts[0].equals("PUT")) {
                storage.put(name, app.util.HexUtils.hexToBytes(parts[3]));
            } else if (parts[0].equals("DEL")) {
                storage.put(name, null);
            } else {
                throw new NfcException(DrmErrorCode.GENERAL_ERROR, "unknown command " + parts[0]);
            }
            return "OK " + parts[1];
        } catch (NfcException e) {
            throw error(e);
        } catch (Exception e) {
            throw error(new NfcException(DrmErrorCode.GENERAL_ERROR, "bad command: " + e));
        }
    }

    @Override
    public boolean activateInterface(long id, AppIdMode mode, TransportType transport) throws PluginException {
        try {
            return session.activate(id, source(mode), keyInfo(transport));
        } catch (NfcException e) {
            throw error(e);
        }
    }

    @Override
    public boolean deactivateInterface(long id, AppIdMode mode, TransportType transport) throws PluginException {
        try {
            return session.deactivate(id, source(mode), keyInfo(transport));
        } catch (NfcException e) {
            throw error(e);
        }
    }

    @Override
    public void sendMessage(byte[] message, Payload payload, TransportType transport) throws PluginException {
        try {
            session.transmit(message, payload == Payload.PLAIN ? DrmBuffer.PLAIN : DrmBuffer.ENCRYPTED_MACED_FILE_KEYS, keyInfo(transport));
            lastPayload = payload;
        } catch (NfcException e) {
            throw error(e);
        }
    }

    @Override
    public List<DrmSessionData> getFileList() throws PluginException {
        try {
            return session.listDevices();
        } catch (NfcException e) {
            throw error(e);
        }
    }

    @Override
    public DrmResult getFileInfo(DrmSessionData name) throws PluginException {
        try {
            return session.exchange(name);
        } catch (NfcException e) {
            throw error(e);
        }
    }

    @Override
    public void setFileState(StoredFile file) throws PluginException {
        if (file.isActive()) {
            try {
                session.configure(name(file.getKey()), false, false, false);
            } catch (NfcException e) {
                throw error(e);
            }
            presented = file;
        } else if (presented != null && presented.getKey().equals(file.getKey())) {
            presented = null;
        }
    }

    @Override
    public void clearStoredState() throws PluginException {
        presented = null;
        try {
            session.reset();
        } catch (NfcException e) {
            throw error(e);
        }
        finishSetup();
    }

    private byte[] presentedContent() {
        try {
            DrmResult file = presented == null ? null : controller.findFile(name(presented.getKey()));
            return file == null || file.isDeleted() ? null : file.getContent();
        } catch (app.storage.StorageException e) {
            return null;
        }
    }

    // LibCallback: the GATT server's events

    @Override
    public void onLibStateChanged(LibSource source, LibState state) {
        // The core has no event for it; a reader simply finds no service while BLE is off.
    }

    /** A reader may write only while a file is presented; its first write connects it. */
    @Override
    public boolean onWriteRequest(LibSource source, long id, AppIdMode mode, UUID requestId) {
        if (presentedContent() == null) {
            return false;
        }
        if (!bleInterface.isActive()) {
            bleInterface.connect(id, source(mode));
            core.sendWithDelay(id, 1, TransportType.BLE);
        }
        return true;
    }

    @Override
    public void onDataWritten(LibSource source, long id, AppIdMode mode, byte[] data, UUID requestId) {
        try {
            if (data.length == 1 && data[0] == SELECT) {
                ble.writeData(id, mode, presentedContent(), 0);
            } else {
                core.transmitData(data, TransportType.BLE, presented.getKey());
                core.sendPayload(data, lastPayload, TransportType.BLE);
            }
        } catch (ble.lib.BleLibException | CommandException e) {
            android.util.Log.w("PluginImpl", "reader write not handled", e);
        }
    }

    @Override
    public void onDataRead(LibSource source, long id, AppIdMode mode, byte[] data, UUID requestId) {
        if (presented != null && Arrays.equals(data, presentedContent())) {
            core.scheduleCommand(presented, TransportType.BLE, id, System.currentTimeMillis());
        }
    }

    @Override
    public void onServiceEnabled(LibSource source, long id, AppIdMode mode) {
        core.completeCommand(id, mode, TransportType.BLE);
    }

    @Override
    public void onServiceDisabled(LibSource source, long id, AppIdMode mode) {
        core.finishCommand(id, mode, TransportType.BLE);
    }

    @Override
    public void onDisconnected(LibSource source, UUID service) {
        long id = bleInterface.getClientId();
        DrmSource drmSource = bleInterface.getSource();
        if (bleInterface.disconnect()) {
            try {
                session.deactivate(id, drmSource, DrmKeyInfo.BLE);
            } catch (NfcException e) {
                android.util.Log.w("PluginImpl", "deactivation after disconnect failed", e);
            }
        }
        core.sendWithRetry(id, 0, TransportType.BLE);
    }
}
