// Stand-in for a door reader: reads the key file over GATT and writes back a lock message.
package reader;

import ble.lib.BleGattException;
import ble.lib.BleGattServer;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for a door reader (lock controller): connects to the phone's advertised GATT service,
 * selects and reads the key file, checks it against the key it was given, reads the phone's LC
 * message and writes back a lock message (version 0, the command it answers, 1 = opened).
 */
public class KeyReader {
    private static final UUID WRITE = UUID.fromString("6B489E0E-97DE-4D4D-9C06-2505E7BC66BF");
    private static final UUID READ = UUID.fromString("B0F8EDAA-60EB-4EE8-A543-E235A0B6CC52");
    private final byte[] expectedKey;

    public KeyReader(byte[] expectedKey) {
        this.expectedKey = expectedKey;
    }

    /** Whether the door opened. */
    public boolean present() throws BleGattException {
        UUID service = BleGattServer.findAdvertisedService();
        BleGattServer phone = service == null ? null : BleGattServer.serving(service);
        if (phone == null || !phone.writeFromReader(service, WRITE, new byte[] {(byte) 0xA0})) {
            return false;
        }
        byte[] key = phone.readFromReader(service, READ);
        byte[] request = phone.readFromReader(service, READ);
        byte command = request.length >= 2 ? request[1] : 0;
        boolean open = Arrays.equals(key, expectedKey) && command == 1;
        phone.writeFromReader(service, WRITE, new byte[] {0, command, (byte) (open ? 1 : 0)});
        phone.disconnectReader(service);
        return open;
    }
}
