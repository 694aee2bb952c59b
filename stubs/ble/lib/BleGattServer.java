// Stand-in for the BLE GATT server radio: in-memory services over Android's BluetoothManager.
package ble.lib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the BLE GATT server (the radio side of the BLE library): checks the adapter through
 * Android's BluetoothManager (Robolectric's shadows in tests), keeps services and characteristics
 * in memory, "advertises" enabled services to readers in this process and passes a reader's
 * writes and reads to the library as the radio would.
 */
public class BleGattServer {
    private static final List<BleGattServer> ADVERTISING = new CopyOnWriteArrayList<>();
    private final BluetoothAdapter adapter;
    private final BleLibListener listener;
    private final Map<UUID, BleService> services = new LinkedHashMap<>();
    private UUID baseServiceUuid;
    private BleLibMode mode;
    private BlePowerLevel powerLevel = BlePowerLevel.BleLibPowerLevelMedium;
    private int rssi = -70;
    private boolean ready;
    private UUID lastDisconnected;

    public BleGattServer(Context context, BleLibListener listener) throws BleGattException {
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        if (manager == null) {
            throw new BleGattException("no Bluetooth service");
        }
        this.adapter = manager.getAdapter();
        this.listener = listener;
    }

    public void start() throws BleGattException {
        if (adapter == null) {
            listener.onBleStateChanged(BleState.BleStateErrorNotSupported);
        } else if (!adapter.isEnabled()) {
            listener.onBleStateChanged(BleState.BleStateErrorNotActivated);
        } else {
            ready = true;
            ADVERTISING.add(0, this);
            listener.onBleStateChanged(BleState.BleStateAdvertising);
        }
    }

    public void setBaseServiceUuid(UUID uuid) throws BleGattException {
        baseServiceUuid = uuid;
    }

    public void setMode(BleLibMode mode) throws BleGattException {
        this.mode = mode;
        listener.onModeChanged(mode);
        if (!ready) {
            listener.onBleStateChanged(BleState.BleStateInitDone);
        }
    }

    public BleLibMode getMode() {
        return mode;
    }

    public synchronized Iterable<BleService> getServices() {
        return new ArrayList<>(services.values());
    }

    private BleService service(UUID uuid) throws GattNotFoundException {
        BleService service = services.get(uuid);
        if (service == null) {
            throw new GattNotFoundException("no service " + uuid);
        }
        return service;
    }

    public synchronized void addService(UUID uuid, ArrayList<BleCharacteristic> characteristics, UUID parent)
            throws BleGattException, BleServiceException {
        if (!ready) {
            throw new BleServiceException("GATT server not started");
        }
        if (services.containsKey(uuid)) {
            throw new DuplicateServiceException("service exists: " + uuid);
        }
        services.put(uuid, new BleService(uuid, characteristics, parent));
    }

    public synchronized void removeService(UUID uuid) throws BleGattException {
        if (service(uuid).getState() == ServiceState.ServiceStateEnabled) {
            throw new GattStateException("service enabled: " + uuid);
        }
        services.remove(uuid);
    }

    public boolean enableService(UUID uuid) throws BleGattException {
        BleService service = service(uuid);
        service.setState(ServiceState.ServiceStateEnabled);
        listener.onServiceEnabled(service);
        return true;
    }

    public boolean disableService(UUID uuid) throws BleGattException {
        BleService service = service(uuid);
        if (service.getState() != ServiceState.ServiceStateEnabled) {
            return false;
        }
        service.setState(ServiceState.ServiceStateDisabled);
        listener.onServiceDisabled(service);
        return true;
    }

    private static BleCharacteristic characteristic(BleService service, UUID uuid) throws GattNotFoundException {
        for (BleCharacteristic c : service.getCharacteristics()) {
            if (c.getGattUuid().equals(uuid)) {
                return c;
            }
        }
        throw new GattNotFoundException("no characteristic " + uuid);
    }

    /** Puts the value a reader reads next. */
    public boolean setData(UUID serviceUuid, UUID characteristicUuid, byte[] data, int offset) throws BleGattException {
        BleCharacteristic c = characteristic(service(serviceUuid), characteristicUuid);
        c.discardWrite();
        c.write(data, offset);
        c.commit();
        return true;
    }

    /**
     * The power level is only stored and changes nothing in this stub, whereas on a real radio it
     * would set the advertising transmit power.
     */
    public void setPowerLevel(BlePowerLevel powerLevel) {
        this.powerLevel = powerLevel;
    }

    /**
     * The signal strength here is a fixed value, -70 unless a test sets another, not one measured
     * from a reader's signal as a real radio would report it.
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isReady() {
        return ready;
    }

    public void release() {
        ready = false;
        ADVERTISING.remove(this);
    }

    public synchronized void reset() {
        services.clear();
    }

    public UUID getLastDisconnected() {
        return lastDisconnected;
    }

    // The reader's side of the air interface.

    /** The first enabled service of the latest started server in this process, or null. */
    public static UUID findAdvertisedService() {
        for (BleGattServer server : ADVERTISING) {
            for (BleService service : server.getServices()) {
                if (service.getState() == ServiceState.ServiceStateEnabled) {
                    return service.getUuid();
                }
            }
        }
        return null;
    }

    public static BleGattServer serving(UUID serviceUuid) {
        for (BleGattServer server : ADVERTISING) {
            if (server.services.containsKey(serviceUuid)) {
                return server;
            }
        }
        return null;
    }

    public boolean writeFromReader(UUID serviceUuid, UUID characteristicUuid, byte[] data) throws BleGattException {
        BleService service = service(serviceUuid);
        BleCharacteristic c = characteristic(service, characteristicUuid);
        UUID request = UUID.randomUUID();
        if (!listener.onWriteRequest(service, c, request, 0)) {
            return false;
        }
        c.discardWrite();
        c.write(data, 0);
        c.commit();
        listener.onWriteComplete(service, c, request, 0);
        return true;
    }

    public byte[] readFromReader(UUID serviceUuid, UUID characteristicUuid) throws BleGattException {
        BleService service = service(serviceUuid);
        BleCharacteristic c = characteristic(service, characteristicUuid);
        byte[] value = c.getReadValue();
        listener.onReadComplete(service, c, UUID.randomUUID(), 0);
        return value;
    }

    public void disconnectReader(UUID serviceUuid) {
        lastDisconnected = serviceUuid;
        listener.onBleStateChanged(BleState.BleStateDisconnected);
    }
}
