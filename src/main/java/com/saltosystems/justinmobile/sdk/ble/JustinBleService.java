/*
 * Runs a bound Android service that acts as a BLE GATT client: a component binds through
 * LocalBinder, calls initialize, then calls connect with a device address. The GATT callback turns
 * each successful connection change, service discovery, characteristic read and characteristic
 * write into an app-local broadcast, and it starts service discovery by itself once connected.
 * Callers then pick services with getMatchingServices and issue reads and writes, whose results
 * come back only as broadcasts, with read bytes carried hex-encoded in EXTRA_DATA. One GATT
 * connection at a time is held in the gatt field, which every operation shares.
 */
package com.saltosystems.justinmobile.sdk.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.ble.protocol.ByteUtils;

/**
 * The key stack's GATT client: connects to a lock, discovers its services, reads and writes its
 * characteristics, and reports each step as a com.saltosystems.bluetooth.ACTION_* broadcast to
 * this app; read values travel in EXTRA_DATA as hex.
 */
public class JustinBleService extends Service {
    /**
     * Broadcast actions, one per callback event; receivers register for these exact strings.
     */
    public static final String ACTION_GATT_CONNECTED = "com.saltosystems.bluetooth.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.saltosystems.bluetooth.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.saltosystems.bluetooth.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.saltosystems.bluetooth.ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_WRITE_FINISHED = "com.saltosystems.bluetooth.ACTION_DATA_WRITE_FINISHED";
    public static final String EXTRA_DATA = "com.saltosystems.bluetooth.EXTRA_DATA";
    /** The lock's protocol-info characteristic, which marks the lock's service. */
    private static final UUID PROTOCOL_INFO = UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17");

    /**
     * Returned from onBind, so a client in the same process gets this service object directly
     * through getService.
     */
    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;
    /**
     * The single open connection, or null before connect and after disconnect; every operation
     * below checks it first.
     */
    private BluetoothGatt gatt;

    public class LocalBinder extends Binder {
        public JustinBleService getService() {
            return JustinBleService.this;
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Discovery starts here, so ACTION_GATT_SERVICES_DISCOVERED follows
            // ACTION_GATT_CONNECTED without a further call from the client.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, null);
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // A failed discovery sends nothing, so a listener waiting for the services broadcast
            // gets no answer.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Only successful reads are broadcast, and the value is taken from the characteristic
            // when the callback runs.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_DATA_AVAILABLE, c.getValue());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_DATA_WRITE_FINISHED, null);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Must succeed before connect, which refuses to run while adapter is null; returns false when
     * the system gives no Bluetooth manager or no adapter.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    public boolean connect(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        // Closing any earlier connection first keeps at most one GATT client open; autoConnect
        // false asks for a direct connection attempt.
        disconnect();
        gatt = adapter.getRemoteDevice(address).connectGatt(this, false, callback);
        return gatt != null;
    }

    public void disconnect() {
        if (gatt != null) {
            // Disconnect and then close release the client; clearing the field makes later calls
            // see no connection.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    public List<BluetoothGattService> getServices() {
        // Null rather than an empty list means there is no connection.
        return gatt == null ? null : gatt.getServices();
    }

    /** The lock's services among the discovered ones. */
    public List<BluetoothGattService> getMatchingServices() {
        // A service matches when it holds the PROTOCOL_INFO characteristic; without a connection
        // the result is null, and with a connection but no match it is an empty list.
        if (gatt == null) {
            return null;
        }
        List<BluetoothGattService> matching = new ArrayList<>();
        for (BluetoothGattService service : gatt.getServices()) {
            if (service.getCharacteristic(PROTOCOL_INFO) != null) {
                matching.add(service);
            }
        }
        return matching;
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // True means only that the request was started; the value arrives later as
        // ACTION_DATA_AVAILABLE, and a false return means no broadcast will follow.
        return gatt != null && characteristic != null && gatt.readCharacteristic(characteristic);
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Sends the value already set on the characteristic; completion is reported by
        // ACTION_DATA_WRITE_FINISHED.
        return gatt != null && characteristic != null && gatt.writeCharacteristic(characteristic);
    }

    private void broadcast(String action, byte[] data) {
        // setPackage limits delivery to receivers in this app; EXTRA_DATA is added only when bytes
        // are given, so connection and discovery broadcasts carry no extra.
        Intent intent = new Intent(action).setPackage(getPackageName());
        if (data != null) {
            intent.putExtra(EXTRA_DATA, ByteUtils.bytesToHex(data));
        }
        sendBroadcast(intent);
    }
}
