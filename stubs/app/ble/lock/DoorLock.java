package app.ble.lock;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.UnaryOperator;

import app.ble.protocol.AesCipher;
import app.ble.protocol.BerCodec;
import app.ble.protocol.ByteUtils;
import app.ble.protocol.Direction;
import app.ble.protocol.TagRecord;

/**
 * Stand-in for a door lock on the other side of the air, which can't be had here. It knows one
 * key (its id and kN). Over BLE it advertises a proximity frame and serves its GATT service; over
 * NFC it plays the reader against a card's APDU exchange. Either way it reads the key id (READ TAG
 * 0), opens when it's the id it knows (verdict 0, else 3), writes its audit (WRITE TAG 0x0B) and
 * sends CLOSE with the verdict.
 */
public class DoorLock {
    private static final UUID SERVICE = UUID.fromString("B6E60001-E2E3-BC82-4C72-929D0D29CA17");
    private static final UUID PROTOCOL_INFO = UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17");
    private static final UUID APP_PROTOCOL = UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17");
    private static final UUID DATA = UUID.fromString("B6E60004-E2E3-BC82-4C72-929D0D29CA17");

    private final SecureRandom random = new SecureRandom();
    private final byte[] keyId;
    private final byte[] kn;
    private byte verdict;
    private byte[] auditData;
    private byte[] sessionKey;
    private byte[] iv;

    public DoorLock(byte[] keyId, byte[] kn) {
        this.keyId = keyId;
        this.kn = kn;
    }

    /** Flags, then manufacturer data carrying a proximity frame: connectable (P1 1), near. */
    public byte[] advertisement() {
        return new byte[]{0x02, 0x01, 0x06, 0x06, (byte) 0xFF, (byte) 0x99, 0x01, 0x01, 0x00, 0x00};
    }

    /** The lock's GATT service; it speaks protocol 0200. */
    public BluetoothGattService gattService() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic info = new BluetoothGattCharacteristic(PROTOCOL_INFO,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        info.setValue(new byte[]{0x01, 0x02, 0x00});
        service.addCharacteristic(info);
        service.addCharacteristic(new BluetoothGattCharacteristic(APP_PROTOCOL,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new DataChannel());
        return service;
    }

    /** cipherText then mask of the last audit written, as the key reports them. */
    public byte[] lastAudit() {
        return auditData;
    }

    /** The next Doorlink packet after the card's answer to the previous one (null to start). */
    private byte[] next(byte[] previous, byte[] answer) {
        if (previous == null) {
            return new byte[]{0x02, 0x00};
        }
        switch (previous[0]) {
            case 0x02:
                verdict = Arrays.equals(answer, ByteUtils.prepend((byte) 0, keyId)) ? (byte) 0 : (byte) 3;
                byte[] mask = new byte[16];
                byte[] cipher = new byte[13];
                random.nextBytes(mask);
                random.nextBytes(cipher);
                auditData = ByteUtils.concat(cipher, mask);
                List<TagRecord> records = new ArrayList<>();
                records.add(new TagRecord(1L, mask));
                records.add(new TagRecord(2L, cipher));
                byte[] audit = ByteUtils.prepend(verdict, new BerCodec().encode(records));
                return ByteUtils.concat(new byte[]{0x03, 0x0B}, audit);
            case 0x03:
                return new byte[]{0x01, verdict};
            default:
                return new byte[0];
        }
    }

    /** Its value is the lock's next packet; the card's answer written to it moves the lock on. */
    private class DataChannel extends BluetoothGattCharacteristic {
        private byte[] sent;

        DataChannel() {
            super(DATA, PROPERTY_READ | PROPERTY_WRITE, PERMISSION_READ | PERMISSION_WRITE);
            sent = next(null, null);
            super.setValue(sent);
        }

        @Override
        public boolean setValue(byte[] answer) {
            sent = next(sent, answer);
            return super.setValue(sent);
        }
    }

    /** A SELECT of the lock application, stack version 0100. */
    public byte[] select() {
        return new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, 0x04, (byte) 0xF0, 0x4C, 0x01, 0x00};
    }

    /**
     * Runs an NFC opening against card: OPEN in clear, mutual authentication under kN, then the
     * key-id check, the audit and CLOSE encrypted under the session key.
     */
    public void readCard(UnaryOperator<byte[]> card) throws Exception {
        card.apply(ByteUtils.concat(new byte[]{0x00, 0x00}, Arrays.copyOf(keyId, 8)));
        sessionKey = kn;
        iv = new byte[16];
        byte[] randomB = Arrays.copyOfRange(decrypt(card.apply(new byte[]{0x01, 0x01})), 1, 17);
        byte[] randomA = new byte[16];
        random.nextBytes(randomA);
        byte[] step2 = ByteUtils.concat(new byte[]{0x02}, ByteUtils.concat(randomA, ByteUtils.rotate(randomB, Direction.RIGHT)));
        byte[] answer = decrypt(card.apply(seal((byte) 0x03, step2)));
        if (!Arrays.equals(Arrays.copyOfRange(answer, 1, 17), ByteUtils.rotate(randomA, Direction.RIGHT))) {
            throw new SecurityException("Card failed authentication");
        }
        sessionKey = new byte[16];
        System.arraycopy(randomA, 0, sessionKey, 0, 4);
        System.arraycopy(randomB, 0, sessionKey, 4, 4);
        System.arraycopy(randomA, 12, sessionKey, 8, 4);
        System.arraycopy(randomB, 12, sessionKey, 12, 4);
        byte[] packet = null;
        byte[] reply = null;
        while ((packet = next(packet, reply)).length > 0) {
            byte[] clear = decrypt(card.apply(seal((byte) 0x02, packet)));
            reply = Arrays.copyOf(clear, clear.length - 2);
        }
    }

    /** header, then payload with its CRC, padded and encrypted; the IV chains on. */
    private byte[] seal(byte header, byte[] payload) throws Exception {
        byte[] clear = ByteUtils.concat(payload, crc(payload));
        byte[] padded = Arrays.copyOf(clear, (clear.length / 16 + 1) * 16);
        padded[clear.length] = (byte) 0x80;
        byte[] cipher = AesCipher.encrypt(padded, sessionKey, iv, AesCipher.CipherMode.CBC, AesCipher.CipherPadding.NoPadding);
        iv = Arrays.copyOfRange(cipher, cipher.length - 16, cipher.length);
        return ByteUtils.prepend(header, cipher);
    }

    /** The card's encrypted answer in clear, without header and padding. */
    private byte[] decrypt(byte[] answer) throws Exception {
        byte[] cipher = Arrays.copyOfRange(answer, 1, answer.length);
        byte[] clear = AesCipher.decrypt(cipher, sessionKey, iv, AesCipher.CipherMode.CBC, AesCipher.CipherPadding.NoPadding);
        iv = Arrays.copyOfRange(cipher, cipher.length - 16, cipher.length);
        int end = clear.length - 1;
        while (clear[end] == 0) {
            end--;
        }
        return Arrays.copyOf(clear, end);
    }

    /** CRC_A (ISO 14443-3), low byte first. */
    private static byte[] crc(byte[] data) {
        int crc = 0x6363;
        for (byte b : data) {
            int ch = (b ^ crc) & 0xFF;
            ch = (ch ^ (ch << 4)) & 0xFF;
            crc = (crc >> 8) ^ (ch << 8) ^ (ch << 3) ^ (ch >> 4);
        }
        return new byte[]{(byte) crc, (byte) (crc >> 8)};
    }
}
