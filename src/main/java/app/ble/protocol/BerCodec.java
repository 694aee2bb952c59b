/*
 * Encodes a list of TagRecord elements into back-to-back tag-length-value bytes and decodes such
 * bytes back into records. encodeElement builds each element from identifier bytes (encodeTag), a
 * short- or long-form length (encodeLength) and the unchanged content. Decoding goes through
 * decodeList, readNext and readElement. readElement reads the identifier, then the length field,
 * then the content, and reports how many bytes the element took so the caller can move to the next
 * one. The codec keeps no state between calls.
 */
package app.ble.protocol;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

public class BerCodec {

    /**
     * Indexed by byte position in encodeLong, so the loop there needs rawBytes to be no longer
     * than these four entries.
     */
    private static List<byte[]> masks =
            Arrays.asList(new byte[]{0, 0, 0, 0x7F},
                          new byte[]{0, 0, 0x3F, (byte)0x80},
                          new byte[]{0, 0x1F, (byte)0xC0, 0},
                          new byte[]{0xF, (byte)0xE0, 0, 0});


    private byte[] contentBytes(TagRecord tagRecord) {
        return tagRecord.getData();
    }

    /**
     * Puts the category value in the top two bits of the identifier byte; a value of 2 gives 0x80,
     * and bits above the low two are masked away.
     */
    private static byte classBits(TagCategory category) {
        return (byte)(category.getValue() << 6 & 0xC0);
    }

    private static byte constructedBit(TagType tagType) {
        return (byte)(tagType.getValue() << 5 & 0x20);
    }

    /**
     * Computes 2 raised to ceil(log2(number)): 3 gives 4, 4 stays 4, 5 gives 8. For 0 the
     * logarithm is negative infinity and the result is 0.
     */
    private int nextPowerOfTwo(int number) {
        return (int) Math.pow(2, Math.ceil(Math.log(number) / Math.log(2)));
    }

    /**
     * Left-pads with zeros to a power-of-two length before BitOperations.toLong, so a three-byte
     * field {0x01, 0x00, 0x00} is passed as {0x00, 0x01, 0x00, 0x00}.
     */
    private long unsignedLong(byte[] bytes) {
        int padSize = nextPowerOfTwo(bytes.length) - bytes.length;
        if (padSize > 0) {
            byte[] tmp = new byte[bytes.length + padSize];
            System.arraycopy(bytes, 0, tmp, padSize, bytes.length);
            bytes = tmp;
        }
        return BitOperations.toLong(bytes);
    }

    /**
     * Returns the length's value bytes and the index just past the field. If the top bit is clear,
     * the low seven bits are the length: 0x05 returns {0x05}. If it is set, they count the bytes
     * that follow: 0x82 0x01 0x00 returns {0x01, 0x00} and moves three bytes on.
     */
    private Pair<byte[], Integer> readLength(byte[] bytes, int startIndex) {
        int index = startIndex;
        if (index >= bytes.length) {
            throw new IllegalArgumentException("Missing length field");
        }
        byte b0 = bytes[index++];
        byte length = (byte) (b0 & 0x7F);
        byte flag = (byte) ((b0 & 0x80) >> 7);
        boolean isSmallLength = flag == 0;
        if (isSmallLength) {
            return new Pair<>(new byte[]{length}, index);
        }
        if (length > bytes.length - index) {
            throw new IllegalArgumentException("Length field exceeds message size");
        }
        byte[] result = new byte[length];
        for(int i = 0; i < length; i++) {
            result[i] = bytes[index++];
        }
        return new Pair<>(result, index);
    }

    /**
     * Compares size with the bytes left after startIdx instead of adding the two, so a huge size
     * cannot overflow into a passing value.
     */
    private Pair<byte[], Integer> readBytes(byte[] bytes, long size, int startIdx) {
        if (size < 0 || startIdx > bytes.length || size > bytes.length - startIdx) {
            throw new IllegalArgumentException("Element length exceeds message size");
        }
        int endIdx = startIdx + (int)size;
        byte[] result = Arrays.copyOfRange(bytes, startIdx, endIdx);
        return new Pair<>(result, endIdx);
    }

    private TagCategory parseClass(byte b0) {
        // Shifting a signed byte sign-extends it, so the two-bit mask is needed. With the mask in
        // place the default branch cannot be reached. 0xA1 gives bits 10, ContextSpecific.
        byte classBits = (byte) (((byte) (b0 >> 6)) & 0x03);
        switch (classBits) {
            case 0b00:
                return TagCategory.Universal;
            case 0b01:
                return TagCategory.Application;
            case 0b10:
                return TagCategory.ContextSpecific;
            case 0b11:
                return TagCategory.Private;
            default:
                throw new IllegalArgumentException("this should never happen.");
        }
    }

    private TagType parseForm(byte b0) {
        byte tagFlag = (byte) (((byte) (b0 >> 5)) & 0x01);
        return tagFlag == 0 ? TagType.Primitive : TagType.Constructed;
    }

    private static byte[] zeros(int size) {
        byte[] result = new byte[size];
        Arrays.fill(result, (byte)0);
        return result;
    }

    /**
     * Only the low 32 bits of number are used because of the int cast.
     */
    private static byte[] encodeLong(long number) {

        byte[] rawBytes = BitOperations.toBytes((int)number);
        byte[] acc = zeros(rawBytes.length);

        // spread each 7-bit group of the number into its own byte
        for(int i = 0; i < rawBytes.length; i++) {
            byte[] curr = BitOperations.bitwiseAnd(rawBytes, masks.get(i));
            byte[] shifted = BitOperations.shiftLeft(curr, i);
            acc = BitOperations.bitwiseOr(shifted, acc);
        }

        return acc;

    }

    private byte[] encodeLength(TagRecord elem) {
        byte[] length = toByteArray(elem.getData().length);
        return encodeLengthBytes(length);
    }

    /**
     * Strips leading zeros, then picks a form. No bytes left gives {0}. A single byte below 128 is
     * written alone. Anything else gets a header of 0x80 ORed with the byte count: {0, 0, 0, 0xC8}
     * becomes {0x81, 0xC8}.
     */
    private byte[] encodeLengthBytes(byte[] length) {

        byte[] strippedLength = stripLeadingZeros(length);

        if (strippedLength.length == 0) {
            return new byte[]{0};
        }

        if ((strippedLength.length == 1) && (strippedLength[0] & 0xff) < 128) {
            return strippedLength;
        }

        byte flag = (byte) 0x80;
        byte size = (byte) strippedLength.length;
        byte header = (byte) (flag | size);
        return ByteUtils.concat(new byte[] {header}, strippedLength);

    }

    /**
     * Works on the bytes from readTagNumber, whose continuation bits are already cleared. The byte
     * at rev is shifted by i, so the last byte stays in place and each earlier byte moves one step
     * further.
     */
    private long decodeLong(byte[] enc) {

        byte[] acc = new byte[enc.length];
        int rev = enc.length-1;

        for(int i= 0; i < enc.length; i++, rev--) {
            byte[] tmp = new byte[enc.length];
            tmp[rev] = enc[rev]; //shift each 7-bit group into place and merge it into acc
            acc = BitOperations.bitwiseOr(BitOperations.shiftRight(tmp, i), acc);
        }

        int padSize = nextPowerOfTwo(acc.length) - acc.length;
        if (padSize > 0) {
            byte[] tmp = new byte[acc.length + padSize];
            System.arraycopy(acc, 0, tmp, padSize, acc.length);
            acc = tmp;
        }
        return BitOperations.toLong(acc);
    }

    /**
     * Returns the element and the bytes it spans: identifier, length field and content together.
     * 0x81 0x02 0xAA 0xBB gives a ContextSpecific Primitive record with content {0xAA, 0xBB} and a
     * span of 4. The tag must be read first, because the length field starts right after it.
     */
    private Pair<TagRecord, Integer> readElement(byte[] bytes, int startIdx) {

        //readClass
        TagCategory category = parseClass(bytes[startIdx]);
        //readForm
        TagType kind = parseForm(bytes[startIdx]);
        //readNumber
        Pair<byte[], Integer> tagNumberBytes = readTagNumber(bytes, startIdx);

        int endTag = tagNumberBytes.getSecond();
        long number = decodeLong(tagNumberBytes.getFirst());
        Pair<byte[], Integer> readLength = readLength(bytes, endTag);
        int index = readLength.getSecond();
        Pair<byte[], Integer> receivedBytes = readBytes(bytes, unsignedLong(readLength.getFirst()), index);
        index = receivedBytes.getSecond();
        TagRecord receivedElem = new TagRecord(category, kind, number, receivedBytes.getFirst());
        return new Pair<>(receivedElem, index - startIdx);

    }

    private byte[] toByteArray(int x) {
        return BitOperations.toBytes(x);
    }

    private byte[] concatenate(List<byte[]> list) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream( );
        for(byte[] bytes: list) {
            outputStream.write(bytes,0, bytes.length);
        }
        return outputStream.toByteArray();
    }

    /**
     * encodeLength and contentBytes both read getData, so the length header always matches the
     * content copied after it.
     */
    private byte[] encodeElement(TagRecord elem) {

        byte[] tag = encodeTag(elem);
        byte[] length = encodeLength(elem);
        byte[] content = contentBytes(elem);

        byte[] result = zeros(tag.length + length.length + content.length);

        System.arraycopy(tag, 0, result, 0, tag.length);
        int offset = 0 + tag.length;

        System.arraycopy(length, 0, result, offset, length.length);
        offset += length.length;

        System.arraycopy(content, 0, result, offset, content.length);

        return result;

    }

    /**
     * A single stripped byte up to 30 fits in the identifier's low five bits. Otherwise the bytes
     * follow a 0x1F marker, and each byte except the last carries the 0x80 continuation bit:
     * {0x01, 0x7F} becomes {0x1F, 0x81, 0x7F}. An all-zero input becomes {0}. The edits are made
     * on the new array from stripLeadingZeros, not on rawBytes.
     */
    private static byte[] encodeTagNumber(byte[] rawBytes) {

        byte[] strippedLength = stripLeadingZeros(rawBytes);
        byte[] result = strippedLength;

        if (strippedLength.length == 0) {
            result = new byte[]{0};
        } else if (strippedLength.length == 1 && strippedLength[0] <= 30) {
            result = strippedLength;
        } else {
            for (int i = 0; i < strippedLength.length - 1; i++) {
                result[i] |= 0x80;
            }
            result[result.length - 1] &= 0x7F;
            result = ByteUtils.prepend((byte) 0x1F, result);
        }

        return result;
    }

    /**
     * Low five bits below 0x1F are the number itself. 0x1F means the number follows: each byte is
     * kept as its low seven bits until one has its top bit clear. 0x9F 0x81 0x7F yields {0x01,
     * 0x7F} and startIndex + 3.
     */
    private Pair<byte[], Integer> readTagNumber(byte[] bytes, int startIndex) {

        int index = startIndex;
        byte tag_number = (byte) (bytes[index++] & 0x1F);

        if (tag_number == 0x1F) {

            List<Byte> lst = new ArrayList<>();

            while (true) {
                if (index >= bytes.length) {
                    throw new IllegalArgumentException("Tag number exceeds message size");
                }
                lst.add((byte) (bytes[index++] & 0x7F));
                byte lastByte = (byte) ((bytes[index - 1] >> 7) & 0x01);
                if (!(lastByte == 0x01)) {
                    break;
                }
            }

            int length = lst.size();
            byte[] result = new byte[length];
            for (int i = 0; i < length; i++) {
                result[i] = lst.get(i);
            }

            return new Pair<>(result, index);
        } else {
            return new Pair<>(new byte[]{tag_number}, index);
        }
    }

    /**
     * Class and constructed bits go into the first byte only. That byte's low five bits hold
     * either the short number or the 0x1F marker, so the fields do not overlap.
     */
    private static byte[] encodeTag(TagRecord elem) {

        byte classBits = classBits(elem.getCategory());
        byte constructedBits = constructedBit(elem.getKind());
        byte[] tagNumberBits = encodeLong(elem.getTagId());
        tagNumberBits = encodeTagNumber(tagNumberBits);
        tagNumberBits[0] = (byte) (tagNumberBits[0] | classBits);
        tagNumberBits[0] = (byte) (tagNumberBits[0] | constructedBits);
        return tagNumberBits;

    }

    /**
     * Returns a new array starting at the first non-zero byte. All-zero or empty input gives an
     * empty array, which both callers turn into {0}.
     */
    private static byte[] stripLeadingZeros(byte[] data) {
        int keyStart = -1;
        for (int k = 0; k < data.length; k++) {
            if (data[k] != 0) {
                keyStart = k;
                break;
            }
        }
        if (keyStart != -1) {
            return Arrays.copyOfRange(data, keyStart, data.length);
        } else {
            return new byte[0];
        }
    }

    private Pair<Boolean, Pair<TagRecord, Integer>> readNext(byte[] msg, int startIdx) {
        if (startIdx >= msg.length) {
            return new Pair<>(false, new Pair<>(null, 0));
        }
        Pair<TagRecord, Integer> result = readElement(msg, startIdx);
        return new Pair<>(true, result);
    }

    public List<TagRecord> decode(byte[] bytes) {
        return decodeList(bytes, 0, -1);
    }

    public List<TagRecord> decodeFrom(byte[] bytes, int startIndex) {
        return decodeList(bytes, startIndex, -1);
    }

    /**
     * Reads elements one after another until the buffer ends or, when maxLength is positive, until
     * that many are read; 0 or a negative value sets no cap. Each element uses at least an
     * identifier byte and a length byte, so index always moves forward. Malformed input throws
     * IllegalArgumentException.
     */
    public List<TagRecord> decodeList(byte[] msg, int startIdx, int maxLength) {

        List<TagRecord> idElements = new ArrayList<>();

        int index = startIdx;

        while (true) {

            if (0 < maxLength && maxLength == idElements.size()) {
                break;
            }

            Pair<Boolean, Pair<TagRecord, Integer>> readResult = readNext(msg, index);

            if (!readResult.getFirst()) {
                break;
            }

            int readBytes = readResult.getSecond().getSecond();
            TagRecord idElement = readResult.getSecond().getFirst();
            index += readBytes;
            idElements.add(idElement);

        }

        return idElements;

    }

    /**
     * Joins the encoded elements in list order with no outer wrapper.
     */
    public byte[] encode(List<TagRecord> idElements) {
        List<byte[]> rawMessages = new ArrayList<>();
        for (int i = 0; i < idElements.size(); i++) {
            rawMessages.add(encodeElement(idElements.get(i)));
        }
        return concatenate(rawMessages);
    }

}
