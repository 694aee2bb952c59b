package app.ble.protocol;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.saltosystems.justinmobile.sdk.ble.JustinBleService;

import java.util.UUID;

import app.ble.error.BleException;
import app.ble.session.Key;

/**
 * Stand-in for the door-opening protocol 0100, which isn't in the tree. It reads the lock's
 * Doorlink packets from the stand-in lock's data characteristic, answers each through the key's
 * AccessProtocolLayer and writes the answer back; after the lock's CLOSE it reports the key's audit
 * tag. Started without the key's tag layer it has nothing to answer with and reports 402.
 */
public class BleProtocolV0100 extends BleProtocolHandler {
    public static final UUID DATA = UUID.fromString("B6E60004-E2E3-BC82-4C72-929D0D29CA17");

    private ProtocolListener listener;
    private AccessProtocolLayer layer;
    private BluetoothGattCharacteristic data;
    private boolean closed;

    public BleProtocolV0100(Context context, JustinBleService bleService, ProtocolListener listener, ConnectionFlags settings) {
        super(context, bleService, settings);
        this.listener = listener;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onLockEvent(intent);
            }
        };
    }

    @Override
    public void onKey(Key key) {
        session = key;
    }

    @Override
    public void start(ProtocolListener listener) {
        this.listener = listener;
        if (layer == null) {
            listener.onEvent(new BleException(402), false);
            return;
        }
        data = bleService.getMatchingServices().get(0).getCharacteristic(DATA);
        BaseBleHandler.registerReceiver(context, receiver);
        bleService.readCharacteristic(data);
    }

    @Override
    public void initialize(AccessProtocolLayer layer) {
        this.layer = layer;
        start(listener);
    }

    private void onLockEvent(Intent intent) {
        if (JustinBleService.ACTION_DATA_AVAILABLE.equals(intent.getAction())) {
            byte[] packet = HexUtils.decode(intent.getStringExtra(JustinBleService.EXTRA_DATA));
            closed = packet[0] == 0x01;
            data.setValue(layer.process(packet, true));
            bleService.writeCharacteristic(data);
        } else if (JustinBleService.ACTION_DATA_WRITE_FINISHED.equals(intent.getAction())) {
            if (!closed) {
                bleService.readCharacteristic(data);
                return;
            }
            unregisterReceiver();
            listener.onResponse(new AuditTrailParser(layer.transceive(new ApduCommand(ByteArrayKey.ELEVEN)).getContent()));
        }
    }
}
