/*
 * Holds nine nullable device attributes plus two flags. An instance is built by the all-field
 * constructor or field by field through Lombok's setters, and merge overlays one instance on
 * another. hasData and isValid both report whether any of the nine attributes is set; the flags do
 * not count. The getAddress family reads the same fields under the core's names from the class
 * comment, next to Lombok's getters under the field names.
 */
package transport;

import common.InterfaceSet;
import common.SecurityCategory;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import model.OsType;
import model.PushToken;

/**
 * Device info for the backend. The queue names the fields after the device; the core stores them
 * as address, name, mode, settings, config, features, version, capability list and device status.
 */
@Getter
@Setter
@NoArgsConstructor
public class DeviceInfo {
    private String manufacturer;
    private String model;
    private String osVersion;
    private String locale;
    private PushToken pinStatus;
    private String token;
    private InterfaceSet connectionType;
    private OsType deviceType;
    private SecurityCategory sessionStatus;
    /**
     * The constructor does not take this flag or complete, so both stay false unless set through
     * their setters.
     */
    private boolean resolved;
    private boolean complete;

    public DeviceInfo(String manufacturer, String model, String osVersion, String locale, PushToken pinStatus,
                      String token, InterfaceSet connectionType, OsType deviceType, SecurityCategory sessionStatus) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.osVersion = osVersion;
        this.locale = locale;
        this.pinStatus = pinStatus;
        this.token = token;
        this.connectionType = connectionType;
        this.deviceType = deviceType;
        this.sessionStatus = sessionStatus;
    }

    /** Fields of b win where set. */
    public static DeviceInfo merge(DeviceInfo a, DeviceInfo b) {
        // Each attribute comes from b unless b's value is null, and then from a, so a field that
        // is null in both stays null. A null argument throws NullPointerException, since both
        // inputs are dereferenced.
        DeviceInfo m = new DeviceInfo(pick(b.manufacturer, a.manufacturer), pick(b.model, a.model),
                pick(b.osVersion, a.osVersion), pick(b.locale, a.locale), pick(b.pinStatus, a.pinStatus),
                pick(b.token, a.token), pick(b.connectionType, a.connectionType), pick(b.deviceType, a.deviceType),
                pick(b.sessionStatus, a.sessionStatus));
        // The flags combine by OR, so a true in either input survives the merge.
        m.resolved = a.resolved || b.resolved;
        m.complete = a.complete || b.complete;
        return m;
    }

    private static <T> T pick(T first, T second) {
        return first != null ? first : second;
    }

    public boolean hasData() {
        // An instance where only resolved or complete is set still answers false here.
        return manufacturer != null || model != null || osVersion != null || locale != null || pinStatus != null
                || token != null || connectionType != null || deviceType != null || sessionStatus != null;
    }

    public boolean isValid() {
        return hasData();
    }

    public String getAddress() {
        return manufacturer;
    }

    public String getName() {
        return model;
    }

    public String getMode() {
        return osVersion;
    }

    public String getSettings() {
        return locale;
    }

    public PushToken getConfig() {
        return pinStatus;
    }

    public String getFeatures() {
        return token;
    }

    public InterfaceSet getVersion() {
        return connectionType;
    }

    public OsType getCapabilityList() {
        return deviceType;
    }

    public SecurityCategory getDeviceStatus() {
        return sessionStatus;
    }
}
