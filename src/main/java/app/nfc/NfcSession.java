/*
 * Puts a storage, a settings object and a controller behind one session API for BLE and HCE
 * connections, and turns failures into NfcException with a DrmErrorCode. Configuration arrives
 * through applyParameters, which parses string arguments into settings or controller values.
 * activate refuses to start until an SDK version and a device id are set, and BLE additionally
 * needs a role and an RSSI threshold in range. deactivate undoes activate by calling stop and then
 * deactivate on settings, unless the interface is still busy for the same caller. reset wipes
 * storage, controller and settings, so parameters must be applied again before the next activate.
 */
package app.nfc;

import app.drm.DrmSource;
import app.drm.DrmResult;
import app.drm.DrmKeyInfo;
import app.drm.DrmBuffer;
import app.drm.DrmErrorCode;
import common.DrmSessionData;
import app.settings.NfcSettings;
import app.util.HexUtils;
import app.util.HexFormatException;
import app.storage.NfcStorage;
import app.storage.StorageException;

import java.util.ArrayList;
import java.util.Map;

public class NfcSession {
  private NfcStorage storage;
  private NfcSettings settings;
  /**
   * Supplies an RfInterface per connection and holds the device id and SDK version bytes that
   * activate checks.
   */
  private BleLibException controller;

  public NfcSession(NfcStorage storage, NfcSettings settings, BleLibException controller) {
    this.storage = storage;
    this.settings = settings;
    this.controller = controller;
  }

  private boolean hasBleRole() {
    // Null-safe check, and only the exact, case-sensitive strings "peripheral" or "central" count
    // as a role.
    return ((this.settings.getBleRole() != null) && (this.settings.getBleRole().equals("peripheral") || this.settings.getBleRole().equals("central")));
  }

  private boolean hasDeviceId() {
    // An empty array, as left by reset, counts as unset.
    return this.controller.getDeviceId().length > 0;
  }

  private boolean hasRssiThreshold() {
    // Accepts -128 through 0 inclusive, so -70 passes while 5 or -129 fail.
    return (this.settings.getRssiThreshold() <= 0 && this.settings.getRssiThreshold() >= -128);
  }

  private boolean hasSdkVersion() {
    return this.controller.getSdkVersion().length > 0;
  }

  public DrmResult exchange(DrmSessionData sessionData) throws NfcException {
    try {
      DrmResult result = this.controller.findFile(sessionData);
      if (result == null) {
        throw new NfcException(DrmErrorCode.FILE_NOT_FOUND);
      }
      return result;
    } catch (NfcException ex) {
      throw new NfcException(ex.getCode(), ex.getDetails());
    } catch (Exception ex) {
      throw new NfcException(DrmErrorCode.GENERAL_ERROR);
    }
  }

  public void reset() throws NfcException {
    // cancel runs outside the try, so an exception from it propagates unwrapped.
    this.storage.cancel();
    try {
      this.storage.clear();
    } catch(Exception ex) {
      throw new NfcException(DrmErrorCode.GENERAL_ERROR, ex.getLocalizedMessage());
    } finally {
      this.controller.reset();
      this.controller.setDeviceId(new byte[0]);
      this.settings.reset();
    }
  }

  public void configure(DrmSessionData sessionData, boolean scp03, boolean disablePpse, boolean staticStopRequest) throws NfcException {
    try {
      this.controller.configure(sessionData, scp03, disablePpse, staticStopRequest);
    } catch (Exception e) {
      // The controller's failure is reported as GENERAL_ERROR without its cause.
      throw new NfcException(DrmErrorCode.GENERAL_ERROR);
    }
  }

  /**
   * A missing key leaves its value unchanged. Entries are applied in the order rssi, powerlevel,
   * bleRole, deviceId, sdkVersion, and the first failure throws after the earlier ones have
   * already taken effect.
   */
  public void applyParameters(Map<String, String> arguments) throws NfcException {
    String rssiParameter = arguments.get("rssi");
    String rssiPowerLevel = arguments.get("powerlevel");
    String bleRole = arguments.get("bleRole");
    String deviceId = arguments.get("deviceId");
    String sdkVersion = arguments.get("sdkVersion");
    if (rssiParameter != null) {
      // A non-integer "rssi" is reported as NfcException.
      int rssi;
      try {
        rssi = Integer.parseInt(rssiParameter);
      } catch (NumberFormatException nx) {
        throw new NfcException(DrmErrorCode.GENERAL_ERROR, "Failed to set RSSI value: " + rssiParameter);
      }
      // A parsed value that settings rejects is reported with the same message as unparsable text.
      if (!this.settings.setRssi(rssi)) {
        throw new NfcException(DrmErrorCode.GENERAL_ERROR, "Failed to set RSSI value: " + rssiParameter);
      }
    }
    if (rssiPowerLevel != null && !this.settings.setPowerLevel(rssiPowerLevel)) {
      throw new NfcException(DrmErrorCode.GENERAL_ERROR, "Failed to set Power Level value: " + rssiPowerLevel);
    }
    if (bleRole != null && !this.settings.setBleRole(bleRole)) {
      throw new NfcException(DrmErrorCode.GENERAL_ERROR, "Failed to set BLE Role value: " + bleRole);
    }
    if (deviceId != null) {
      try {
        // deviceId and sdkVersion arrive as hex text, and a decoding error is reported as
        // GENERAL_ERROR carrying the decoder's message.
        byte[] deviceIdData = HexUtils.hexToBytes(deviceId);
        this.controller.setDeviceId(deviceIdData);
      } catch (HexFormatException hx) {
        throw new NfcException(DrmErrorCode.GENERAL_ERROR, hx.getLocalizedMessage());
      }
    }
    if (sdkVersion != null) {
      try {
        byte[] sdkVersionData = HexUtils.hexToBytes(sdkVersion);
        this.controller.setSdkVersion(sdkVersionData);
      } catch (HexFormatException hx) {
        throw new NfcException(DrmErrorCode.GENERAL_ERROR, hx.getLocalizedMessage());
      }
    }
  }

  public void transmit(byte[] pdu, DrmBuffer buffer, DrmKeyInfo connection) throws NfcException {
    try {
      RfInterface iface = this.controller.getInterface(connection);
      if (iface == null) {
        throw new NfcException(DrmErrorCode.GENERAL_ERROR, "Invalid RfInterface");
      }
      // An empty pdu sends nothing, but the interface lookup above still runs, so a missing
      // interface is reported either way.
      if (pdu.length > 0) {
        iface.send(buffer, pdu);
      }
    } catch (RfInterfaceException ex) {
      // Only RfInterfaceException is translated here. The NfcException thrown above passes out
      // unchanged.
      throw new NfcException(ex.getCode(), ex.getLocalizedMessage());
    }
  }

  public boolean activate(long clientId, DrmSource source, DrmKeyInfo connection) throws NfcException {
    // The checks run in this order, so a missing SDK version is reported before a missing device
    // id.
    if (!hasSdkVersion()) {
      throw new NfcException(DrmErrorCode.ACTIVATE_INTERFACE_ERROR, "SDK Version not set");
    }
    if (!hasDeviceId()) {
      throw new NfcException(DrmErrorCode.ACTIVATE_INTERFACE_ERROR, "Device Id not set");
    }
    if (connection == DrmKeyInfo.BLE) {
      if (!hasBleRole()) {
        throw new NfcException(DrmErrorCode.ACTIVATE_INTERFACE_ERROR, "No BLE Role set");
      }
      if (!hasRssiThreshold()) {
        throw new NfcException(DrmErrorCode.ACTIVATE_INTERFACE_ERROR, "RSSI threshold not set");
      }
      // For BLE, a failed activate or start returns false instead of throwing.
      if (!this.settings.activate(clientId, source, DrmKeyInfo.BLE)) {
        return false;
      }
      if (!this.settings.start(clientId, source, DrmKeyInfo.BLE)) {
        return false;
      }
      return true;
    } else if (connection == DrmKeyInfo.HCE) {
      // On a failed activation, shut the interface down once and try again
      if (!this.settings.activate(clientId, source, DrmKeyInfo.HCE)) {
        this.settings.stop(clientId, source, DrmKeyInfo.HCE);
        this.settings.deactivate(clientId, source, DrmKeyInfo.HCE);
        if (!this.settings.activate(clientId, source, DrmKeyInfo.HCE)) {
          throw new NfcException(DrmErrorCode.ACTIVATE_INTERFACE_ERROR, "Activation on HCE interface failed");
        }
      }
      // After one successful activation, either first time or on the retry, the result of start
      // decides the return value.
      return this.settings.start(clientId, source, DrmKeyInfo.HCE);
    } else {
      // Reached for any other connection value, including null.
      throw new NfcException(DrmErrorCode.ACTIVATE_INTERFACE_ERROR, "Unknown interface");
    }
  }

  public boolean isInterfaceSupported(DrmKeyInfo connection) {
    return this.settings.isSupported(connection);
  }

  public ArrayList<DrmSessionData> listDevices() throws NfcException {
    try {
      return storage.loadAll();
    } catch (StorageException se) {
      throw new NfcException(DrmErrorCode.GENERAL_ERROR, se.getLocalizedMessage());
    }
  }

  public boolean deactivate(long clientId, DrmSource source, DrmKeyInfo connection) throws NfcException {
    if (connection == DrmKeyInfo.BLE) {
      RfInterface iface = this.controller.getInterface(DrmKeyInfo.BLE);
      // Still in use by the same client and source: only mark it for deactivation
      if (iface.isActive() && iface.getClientId() == clientId && iface.getSource() == source) {
        iface.setDeactivationPending(true);
        return false;
      }
      // A failed stop returns false and skips deactivation, while a failed deactivate after a
      // successful stop throws.
      if (!this.settings.stop(clientId, source, DrmKeyInfo.BLE)) {
        return false;
      }
      boolean removeResult = this.settings.deactivate(clientId, source, DrmKeyInfo.BLE);
      if (!removeResult) {
        throw new NfcException(DrmErrorCode.DEACTIVATE_INTERFACE_ERROR, "Deactivation on BLE interface failed");
      }
      return removeResult;
    } else if (connection == DrmKeyInfo.HCE) {
      RfInterface iface = this.controller.getInterface(DrmKeyInfo.HCE);
      // Still in use by the same client and source: only mark it for deactivation
      if (iface.isActive() && iface.getClientId() == clientId && iface.getSource() == source) {
        iface.setDeactivationPending(true);
        return false;
      }
      // Same order as the BLE branch: flag when busy, false on a failed stop, exception on a
      // failed deactivate.
      if (!this.settings.stop(clientId, source, DrmKeyInfo.HCE)) {
        return false;
      }
      if (!this.settings.deactivate(clientId, source, DrmKeyInfo.HCE)) {
        throw new NfcException(DrmErrorCode.DEACTIVATE_INTERFACE_ERROR, "Deactivation on HCE interface failed");
      }
      return true;
    } else {
      throw new NfcException(DrmErrorCode.DEACTIVATE_INTERFACE_ERROR, "Unknown interface");
    }
  }
}
