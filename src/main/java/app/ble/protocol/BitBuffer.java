/*
 * Reads bits most-significant-first from a byte array through a cursor measured in bits. seek sets
 * or moves the cursor, and copyBitsTo copies a run of bits into a UByte array, then leaves the
 * cursor just past the last bit read.
 */
package app.ble.protocol;

import unsigned.UByte;

public class BitBuffer {
    private int[] bits;
    private int position;

    BitBuffer(byte[] data) {
        this.bits = new int[data.length];

        for(int i = 0; i < data.length; ++i) {
            // Bytes are stored sign-extended (0x80 becomes -128), but only bits 0 to 7 are ever
            // tested, so the sign has no effect.
            this.bits[i] = data[i];
        }

        this.position = 0;
    }

    public int sizeInBits() {
        return this.bits.length * 8;
    }

    public int seek(int offset, BitBuffer.SeekMode mode) {
        switch(mode) {
            case SET:
                this.position = offset;
                break;
            case CUR:
                this.position += offset;
                break;
            case END:
                // Offsets from END are usually negative: in a 2-byte buffer, seek(-3, END) gives
                // position 13.
                this.position = this.sizeInBits() + offset;
        }

        return this.position;
    }

    // Copies up to count bits, MSB first, starting offset bits past the current position
    public int copyBitsTo(UByte[] target, int offset, int count) {
        // Example: position 0 and offset 10 give bitIndex 10, source byte 1 and source bit 2,
        // which the loop tests with mask 0x20.
        int bitIndex = this.position + offset;
        UByte targetByte = UByte.of(0);
        UByte targetBit = UByte.of(0);
        int sourceByteIndex = bitIndex >> 3;
        UByte sourceByte = UByte.of(sourceByteIndex);
        UByte sourceBit = UByte.of(bitIndex - (sourceByteIndex << 3));

        // The copy stops at count bits or at the buffer's end. Target bits are written from
        // target[0] bit 7 downward, so target needs ceil(count / 8) non-null entries.
        while(bitIndex < this.position + offset + count && bitIndex < this.sizeInBits()) {
            if ((this.bits[sourceByte.intValue()] & 1 << 7 - sourceBit.byteValue()) != 0) {
                target[targetByte.intValue()] = UByte.of((target[targetByte.intValue()].intValue() | 1 << 7 - targetBit.intValue()) & 255);
            } else {
                target[targetByte.intValue()] = UByte.of((target[targetByte.intValue()].intValue() & -1 - (1 << 7 - targetBit.byteValue())) & 255);
            }

            ++bitIndex;
            if (sourceBit.intValue() == 7) {
                sourceBit = UByte.of(0);
                sourceByte = sourceByte.plus(UByte.of(1));
            } else {
                sourceBit = sourceBit.plus(UByte.of(1));
            }

            if (targetBit.intValue() == 7) {
                targetBit = UByte.of(0);
                targetByte = targetByte.plus(UByte.of(1));
            } else {
                targetBit = targetBit.plus(UByte.of(1));
            }
        }

        // Returns fewer than count when the buffer ends early. The cursor also absorbs the offset,
        // so the next call continues from bitIndex.
        int copied = bitIndex - this.position - offset;
        this.position = bitIndex;
        return copied;
    }

    public static enum SeekMode {
        SET,
        CUR,
        END;
    }
}
