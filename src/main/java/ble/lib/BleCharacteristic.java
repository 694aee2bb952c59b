/*
 * Holds one GATT characteristic's value in two equal-size buffers: write collects pending bytes at
 * given offsets, commit swaps them into the read buffer that read and getReadValue copy from, and
 * discardWrite and clear zero the used parts. The constructor checks capacity and access mode and
 * builds the platform BluetoothGattCharacteristic with matching property and permission flags.
 * Equality and hash use both the characteristic and the service UUID, so the same characteristic
 * under two services counts as two.
 */
package ble.lib;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;
import java.util.UUID;

final class BleCharacteristic {

    static {
        // Runs once when the class is initialized, before the first characteristic is built.
        NativeLoader.load();
    }

    private BluetoothGattCharacteristic gattCharacteristic;
    private UUID characteristicUuid;
    private UUID serviceUuid;
    private int capacity;
    /**
     * readBuffer holds the committed value and writeBuffer the pending bytes; both have capacity
     * bytes, and every byte at or past its buffer's length stays zero.
     */
    private byte[] readBuffer;
    private byte[] writeBuffer;
    private int readLength;
    private int writeLength;

    public BleCharacteristic(int capacity, UUID characteristicUuid, UUID serviceUuid, CharAccess accessMode) throws BleGattException {
        this.characteristicUuid = characteristicUuid;
        this.capacity = capacity;
        this.serviceUuid = serviceUuid;

        // The fields above are set before this check, and the buffers are allocated only after it
        // passes. A negative capacity passes here and fails at the allocation with
        // NegativeArraySizeException.
        if(capacity > 250){
            throw new BleGattException("Capacity higher than 250 byte");
        }

        readBuffer = new byte[capacity];
        writeBuffer = new byte[capacity];
        readLength = 0;
        writeLength = 0;

        // Rejected before the switch; any other value without a case falls to the default and
        // throws as well.
        if (accessMode == CharAccess.BleAccessNotSet) {
           throw new BleGattException("Error during BluetoothCharacteristic init, set Access condition.");
        }

        int accessProperty;
        int permissions;


        switch (accessMode) {
            case BleAccessReadOnly : {
                accessProperty = BluetoothGattCharacteristic.PROPERTY_READ;
                permissions = BluetoothGattCharacteristic.PERMISSION_READ;
                break;
            }

            case BleAccessReadWrite : {
                accessProperty = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ;
                permissions = BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ;
                break;
            }

            case BleAccessWriteOnly : {
                accessProperty = BluetoothGattCharacteristic.PROPERTY_WRITE;
                permissions = BluetoothGattCharacteristic.PERMISSION_WRITE;
                break;
            }

            default : throw new BleGattException("Error during BluetoothCharacteristic init");
        }

        try{

            // Any exception from the platform constructor is rethrown as BleGattException with its
            // cause.
            gattCharacteristic = new BluetoothGattCharacteristic(this.characteristicUuid, accessProperty, permissions);

        }catch(Exception e){
            throw new BleGattException("Error during BluetoothCharacteristic init", e);
        }
    }

    public void clear() {
        // Zeroing only the used prefix is enough, because bytes past each length are already zero.
        Arrays.fill(writeBuffer, 0, writeLength, (byte)0);
        writeLength = 0;
        Arrays.fill(readBuffer, 0, readLength, (byte)0);
        readLength = 0;
    }

    public void discardWrite() {
        Arrays.fill(writeBuffer, 0, writeLength, (byte)0);
        writeLength = 0;
    }

    public void commit() {
        // Swaps the buffers instead of copying. Example: 5 pending and 8 committed bytes leave
        // readLength 5, while the old read buffer becomes the write buffer with length 8, so
        // discardWrite clears all 8 stale bytes and resets the length to 0.
        int previousReadLength = readLength;
        readLength = writeLength;

        byte[] tempLading = readBuffer;
        readBuffer = writeBuffer;
        writeBuffer = tempLading;

        writeLength = previousReadLength;
        discardWrite();
    }

    public void write(byte[] buffer, int offset) {
        // The subtraction keeps offset plus length within capacity without overflow: with capacity
        // 250, 10 bytes fit at offset 240 but not at 241. A null buffer throws
        // NullPointerException here.
        if (offset < 0 || offset > capacity - buffer.length) {
            throw new IndexOutOfBoundsException("Write exceeds characteristic capacity");
        }

        System.arraycopy(buffer, 0, writeBuffer, offset, buffer.length);

        // Length grows to the furthest end written and gaps stay zero: 4 bytes at offset 10 into
        // an empty buffer give writeLength 14 with bytes 0 to 9 zero.
        writeLength = Math.max(writeLength, offset + buffer.length);
    }

    public byte[] read(int offset) {
        // Offsets outside the committed range give an empty array instead of an exception; an
        // offset equal to readLength also gives an empty copy.
        if (offset < 0 || offset > readLength) {
            return new byte[0];
        }
        return Arrays.copyOfRange(readBuffer, offset, readLength);
    }

    public int getCapacity() {
        return capacity;
    }

    public final UUID getGattUuid() {
        return gattCharacteristic.getUuid();
    }

    @Override
    public boolean equals(final Object other) {
        // instanceof also rejects null; equality needs both the characteristic and the service
        // UUID to match.
        if (!(other instanceof BleCharacteristic)) {
            return false;
        }
        if (other == this) {
            return true;
        }
        BleCharacteristic rhs = (BleCharacteristic) other;
        if (!rhs.characteristicUuid.equals(characteristicUuid)) {
            return false;
            }
        if (!rhs.serviceUuid.equals(serviceUuid)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two UUIDs that equals compares, counting a null one as 0.
        int result = 181;
        result = result + ((characteristicUuid != null) ? characteristicUuid.hashCode() : 0);
        result = 181 * result + ((serviceUuid != null) ? serviceUuid.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {

        String str = "Bluetooth Characteristic with UUID " + gattCharacteristic.getUuid();

        str = str + " and " + capacity + " Bytes";

        return str;
    }

    public byte[] getReadValue() {
        // Returns a copy, so callers cannot alter the committed value.
        return Arrays.copyOfRange(readBuffer, 0, readLength);
    }

    public final BluetoothGattCharacteristic getGattCharacteristic() {
        return gattCharacteristic;
    }

    public int getReadLength(){
        return this.readLength;
    }
}
