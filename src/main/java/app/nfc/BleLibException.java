/*
 * Joins the plugin's file store to its BLE and HCE interfaces. findFile reads a deployed file from
 * NfcStorage, and configure needs that file to exist and not be deleted before it becomes the
 * presented file. reset clears the presented file and the pending-deactivation flag of both
 * interfaces. Device id and SDK version are held as byte arrays that stay empty until set.
 */
package app.nfc;

import app.drm.DrmKeyInfo;
import app.drm.DrmResult;
import app.storage.NfcStorage;
import app.storage.StorageException;
import common.DrmSessionData;

/**
 * The plugin's controller: the deployed files, the RF interfaces, the device id and SDK version
 * that activation needs, and the file presented to readers.
 */
public class BleLibException {
    private final NfcStorage storage;
    private final RfInterface ble;
    private final RfInterface hce;
    private byte[] deviceId = new byte[0];
    private byte[] sdkVersion = new byte[0];
    private DrmSessionData presented;

    public BleLibException(NfcStorage storage, RfInterface ble, RfInterface hce) {
        this.storage = storage;
        this.ble = ble;
        this.hce = hce;
    }

    /** Null when the file was never deployed here. */
    public DrmResult findFile(DrmSessionData name) throws StorageException {
        // A key that is missing means the file was never deployed, so the result is null; a key
        // whose content reads back as null means the file was deleted.
        if (!storage.contains(name)) {
            return null;
        }
        byte[] content = storage.get(name);
        DrmResult result = new DrmResult(name, content);
        result.setDeleted(content == null);
        return result;
    }

    /** Presents the file to readers. */
    public void configure(DrmSessionData name, boolean scp03, boolean disablePpse, boolean staticStopRequest) throws NfcException {
        DrmResult file;
        try {
            file = findFile(name);
        } catch (StorageException e) {
            // Store failures, such as stored text that is not hex, turn into GENERAL_ERROR
            // carrying the store's message.
            throw new NfcException(app.drm.DrmErrorCode.GENERAL_ERROR, e.getMessage());
        }
        // A file that was never deployed and a deleted file both give FILE_NOT_FOUND, and the
        // earlier presented file stays as it was.
        if (file == null || file.isDeleted()) {
            throw new NfcException(app.drm.DrmErrorCode.FILE_NOT_FOUND);
        }
        presented = name;
    }

    public DrmSessionData getPresented() {
        return presented;
    }

    public void reset() {
        presented = null;
        ble.setDeactivationPending(false);
        hce.setDeactivationPending(false);
    }

    public byte[] getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(byte[] deviceId) {
        this.deviceId = deviceId;
    }

    public byte[] getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(byte[] sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public RfInterface getInterface(DrmKeyInfo connection) {
        // Any value other than BLE, null included, selects the HCE interface.
        return connection == DrmKeyInfo.BLE ? ble : hce;
    }
}
