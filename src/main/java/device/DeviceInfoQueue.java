/*
 * Collects partial DeviceInfo snapshots, folds them into one merged entry and publishes it to the
 * core. enqueue and pushFirst each add a snapshot and then merge everything queued into a single
 * entry that is put back, so without concurrent adds the queue holds that one entry afterwards.
 * processNext takes it, fills in the core's features unless it is resolved, and when valid caches
 * it and applies it as capabilities; getDeviceInfo returns that cache. The build methods wrap
 * command failures in DeviceInfoException.
 */
package device;

import android.os.Build;

import app.connect.CommandException;
import app.connect.CoreApi;
import app.connect.CoreUtils;
import app.connect.StatusCode;

import common.InterfaceSet;
import common.ErrorInfo;
import common.SecurityCategory;

import transport.DeviceInfo;

import java.util.concurrent.LinkedBlockingDeque;

import model.OsType;
import model.PushToken;

public class DeviceInfoQueue {

    private CoreApi provider;

    private LinkedBlockingDeque<DeviceInfo> queue;

    /**
     * Set only by processNext for a valid entry; getDeviceInfo throws while it is null.
     */
    private DeviceInfo cachedInfo;

    public DeviceInfoQueue(CoreApi provider) {
        this.provider  = provider;
        // Bounded to 11 entries; add throws IllegalStateException when the deque is full.
        queue = new LinkedBlockingDeque<DeviceInfo>(11);
        cachedInfo = null;
    }

    /**
     * Drains the queue from head to tail, so a later entry's non-null field overwrites an earlier
     * one: head {model A, locale null} then {model B, locale L} merges to model B, locale L.
     * Resolved is set when any drained entry is resolved, and the queue is empty on return.
     */
    private DeviceInfo mergeDeviceInfos() {
        DeviceInfo merged = new DeviceInfo();

        boolean sessionOkay = false;

        while(!queue.isEmpty()) { //merge queue in order
            DeviceInfo deviceInfo = queue.poll();

            if (deviceInfo.getManufacturer() != null)
                merged.setManufacturer(deviceInfo.getManufacturer());

            if (deviceInfo.getModel() != null)
                merged.setModel(deviceInfo.getModel());

            if (deviceInfo.getOsVersion() != null)
                merged.setOsVersion(deviceInfo.getOsVersion());

            if (deviceInfo.getLocale() != null)
                merged.setLocale(deviceInfo.getLocale());

            if (deviceInfo.getPinStatus() != null)
                merged.setPinStatus(deviceInfo.getPinStatus());

            if (deviceInfo.getToken() != null)
                merged.setToken(deviceInfo.getToken());

            if (deviceInfo.getConnectionType() != null)
                merged.setConnectionType(deviceInfo.getConnectionType());

            if (deviceInfo.getDeviceType() != null)
                merged.setDeviceType(deviceInfo.getDeviceType());

            if (deviceInfo.getSessionStatus() != null)
                merged.setSessionStatus(deviceInfo.getSessionStatus());

            if (deviceInfo.isResolved()) {
                sessionOkay = true;
            }
        }

        if (sessionOkay) {
            merged.setResolved(true);
        }

        return merged;
    }

    /**
     * Drops pending entries but leaves cachedInfo as it is.
     */
    public void clear() {
        queue.clear();
    }

    public void enqueue(DeviceInfo deviceInfo) {
        // Appended last, so its non-null fields win over what is already queued.
        queue.add(deviceInfo);
        DeviceInfo merged = mergeDeviceInfos();
        queue.add(merged);
    }

    public DeviceInfo buildCurrentDeviceInfo() throws DeviceInfoException {
        try {
            // Manufacturer, model and OS release come from android.os.Build; the other fields are
            // queried from the core, and a CommandException is rethrown with the same status.
            String deviceOs = Build.MANUFACTURER;
            String deviceModel = Build.MODEL;
            String deviceVersion = Build.VERSION.RELEASE;
            OsType deviceType = OsType.ANDROID;

            String locale = provider.getCurrentState();
            PushToken pinStatus = provider.getMode();
            String token = provider.getDeviceName();
            InterfaceSet connectionType = provider.getConfig();
            SecurityCategory sessionStatus = provider.getSessionState();

            return new DeviceInfo(deviceOs, deviceModel, deviceVersion, locale, pinStatus, token, connectionType, deviceType, sessionStatus);
        } catch (CommandException e) {
            throw new DeviceInfoException(e.getStatus());
        }
    }

    public void pushFirst(DeviceInfo deviceInfo) {
        // Placed at the head, so entries already queued override its non-null fields and it only
        // supplies values they lack.
        queue.addFirst(deviceInfo);
        DeviceInfo merged = mergeDeviceInfos();
        queue.add(merged);
    }

    public DeviceInfo buildOtherDeviceInfo() throws DeviceInfoException {
        try {
            // Unlike buildCurrentDeviceInfo, every field here comes from the core.
            String deviceName = provider.getFirmwareVersion();
            String deviceId = provider.getLastError();
            String deviceIp = provider.getVersionInfo();
            String deviceFwVersion = provider.getHardwareId();
            PushToken pinStatus = provider.getMode();
            String token = provider.getDeviceName();
            InterfaceSet connectionType = provider.getStoredInterfaces();
            OsType deviceType = provider.getStatusInfo();
            SecurityCategory sessionStatus = provider.getDetailedStatus();
            return new DeviceInfo(deviceName, deviceId, deviceIp, deviceFwVersion, pinStatus, token, connectionType, deviceType, sessionStatus);
        } catch (CommandException e) {
             throw new DeviceInfoException(e.getStatus());
        }
    }

    public DeviceInfo getDeviceInfo()  throws DeviceInfoException {
        // Throws until processNext has cached a valid entry.
        if (cachedInfo == null) {
            ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithMessage(StatusCode.GENERAL_ERROR, "device info should not be null");
            throw new DeviceInfoException(errorInfo);
        }
        return cachedInfo;
    }

    public void processNext() throws DeviceInfoException {

        // An empty queue is not an error; nothing changes.
        if (queue.isEmpty()) {
            return;
        }

        try {
            DeviceInfo deviceInfo = queue.poll();

            // poll returns null only if another thread emptied the queue after the isEmpty check.
            if (deviceInfo == null) {
                ErrorInfo errorInfo = CoreUtils.buildCoreErrorWithMessage(StatusCode.GENERAL_ERROR, "device info should not be null");
                throw new DeviceInfoException(errorInfo);
            }

            // merge in the core's device info unless it is already resolved
            if (!deviceInfo.isResolved()) {
                deviceInfo = DeviceInfo.merge(provider.getFeatures(), deviceInfo);
            }

            // An invalid entry is still consumed but neither cached nor applied, so the previous
            // cache stays.
            if (deviceInfo.isValid()) {
                cachedInfo = deviceInfo;
                provider.applyCapabilities(deviceInfo);
            }

        } catch (CommandException e) {
            throw new DeviceInfoException(e.getStatus());
        }

    }

}
