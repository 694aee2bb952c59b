package app.ble.protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The scan's candidate locks. Each device's rssi slot holds its path loss.
 */
public class DeviceList {
    private final List<ScannedDevice> devices = new ArrayList<>();

    public void add(ScannedDevice device) {
        devices.add(device);
    }

    public void clear() {
        devices.clear();
    }

    public ScannedDevice get(int index) {
        return devices.get(index);
    }

    public int getCount() {
        return devices.size();
    }

    public int getRssiAt(int index) {
        return devices.get(index).getRssi();
    }

    /** Nothing observes the list; the scanner calls this after each add. */
    public void notifyDataSetChanged() {
    }

    public void sort(Comparator<ScannedDevice> comparator) {
        Collections.sort(devices, comparator);
    }
}
