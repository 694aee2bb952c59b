package app.ble.protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.ble.error.BleException;
import app.ble.protocol.TagData.TagAttribute;
import app.ble.session.Key;

/**
 * Encodes and decodes tags using BER TLV, providing bidirectional conversion
 * between tag collections and their binary/hex representations.
 */
public class TagMapCodec {

    /**
     * The class keeps one shared logger for all calls.
     */
    private static Logger log = LoggerFactory.getLogger(TagMapCodec.class);

    /**
     * Entries are compared by content, so each must equal the key bytes exactly, with no leading
     * zero bytes, since decodeTags strips them.
     */
    private static List<byte[]> generalTags;
    
    static {
        // Initialize the general tags list
        generalTags = Arrays.asList(
            ByteArrayKey.TEN,
            ByteArrayKey.ELEVEN,
            ByteArrayKey.SIXTEEN);
    }

    /**
     * Encodes a map of tags into a hex string using BER TLV format.
     * General tags are skipped.
     * 
     * @param keyStore The map of tags to encode
     * @return Hex string representation of the BER TLV encoded tag data
     */
    public static String encodeTags(Map<ByteArrayKey, TagData> keyStore) {
        BerCodec berCodec = new BerCodec();

        Set<ByteArrayKey> keySet = keyStore.keySet();
        List<ByteArrayKey> keyList = new ArrayList<>(keySet);
        // Sorting by ByteArrayKey's natural order makes the output the same for equal maps,
        // whatever order the map iterates in.
        Collections.sort(keyList);

        List<TagRecord> tagRecordList = new ArrayList<>();
        for (ByteArrayKey key : keyList) {
            TagData tag = keyStore.get(key);

            // Check if tag is general tag
            if (isGeneralTag(tag.getTagNumber().bytes)) {
                continue;
            }

            TagRecord tlv;
            // Locked tags go out as plain top-level records carrying their own tag number.
            if (tag.isLocked()) {
                // Locked tags are encoded directly with their own tag number
                tlv = new TagRecord(ByteUtils.bytesToLong(tag.getTagNumber().bytes), tag.getContent());
            } else {
                // An unlocked tag is wrapped: its record is encoded alone, prefixed with one
                // attribute byte, and carried as the content of a tag-THREE record. decodeTags
                // reverses exactly this layout.
                TagRecord innerTlv = new TagRecord(ByteUtils.bytesToLong(tag.getTagNumber().bytes), tag.getContent());
                List<TagRecord> tagRecords = new ArrayList<>();
                tagRecords.add(innerTlv);
                byte[] innerTvs = berCodec.encode(tagRecords);

                // The attribute byte is the OR of all attribute values; an empty list gives 0, and
                // duplicates leave the result unchanged.
                byte attr = 0;
                for (TagAttribute ta : tag.getAttributes()) {
                    attr = (byte) (attr | ta.value);
                }
                byte[] contentCP = ByteUtils.prepend(attr, innerTvs);

                // Every unlocked tag uses outer tag THREE, so the output can hold several
                // tag-THREE records.
                tlv = new TagRecord(ByteUtils.bytesToLong(ByteArrayKey.THREE), contentCP);
            }

            tagRecordList.add(tlv);
        }

        // Encode the list of TLV records to a byte array, then to hex
        byte[] encoded = berCodec.encode(tagRecordList);

        return ByteUtils.bytesToHex(encoded);
    }

    /**
     * Decodes BER TLV encoded byte array into a map of tags.
     * 
     * @param data BER TLV encoded byte array to decode
     * @return Map of decoded tags
     */
    public static Map<ByteArrayKey, TagData> decodeTags(byte[] data) {
        try {
            // A ConcurrentHashMap rejects null keys and values, so a put with null throws here.
            Map<ByteArrayKey, TagData> keyStore = new ConcurrentHashMap<>();

            BerCodec berCodec = new BerCodec();
            List<TagRecord> records;
            try {
                // Any decode failure of the outer data is reported as error 402.
                records = berCodec.decode(data);
            } catch (Exception e) {
                throw new BleException(402);
            }

            // Add default tags and attributes
            List<TagAttribute> tagAttributes = new ArrayList<>();
            tagAttributes.add(TagAttribute.WRITABLE);
            tagAttributes.add(TagAttribute.WRITE_WITHOUT_SECURITY);
            // TEN and ELEVEN are always in the result as empty, writable entries. General tags in
            // the data are skipped below, so these defaults are never overwritten.
            keyStore.put(new ByteArrayKey(ByteArrayKey.ELEVEN), new TagData(new ByteArrayKey(ByteArrayKey.ELEVEN), new byte[0], tagAttributes, false));

            // Each default entry gets its own list object.
            tagAttributes = new ArrayList<>();
            tagAttributes.add(TagAttribute.WRITABLE);
            tagAttributes.add(TagAttribute.WRITE_WITHOUT_SECURITY);
            keyStore.put(new ByteArrayKey(ByteArrayKey.TEN), new TagData(new ByteArrayKey(ByteArrayKey.TEN), new byte[0], tagAttributes, false));

            // Process decoded records
            for (int i = 0;i < records.size();i++) {
                TagRecord entry = records.get(i);
                // Only the THREE branch fills this list, so ZERO, ONE and TWO always get an empty
                // attribute list.
                tagAttributes = new ArrayList<>();
                // The long id is turned back into bytes with leading zero bytes dropped, so it can
                // be compared to the key constants. An id of 0 becomes a single zero byte.
                byte[] key = stripLeadingZeros(ByteUtils.longToBytes(entry.getTagId()));

                // Skip general tags
                if (isGeneralTag(key)) {
                    continue;
                }

                TagData tag;
                // ZERO, ONE and TWO are stored as locked tags. A repeated record replaces the
                // earlier one.
                if (Arrays.equals(key, ByteArrayKey.ZERO)) {
                    tag = new TagData(new ByteArrayKey(ByteArrayKey.ZERO), entry.getData(), tagAttributes, true);
                    keyStore.put(new ByteArrayKey(ByteArrayKey.ZERO), tag);
                } else if (Arrays.equals(key, ByteArrayKey.ONE)) {
                    tag = new TagData(new ByteArrayKey(ByteArrayKey.ONE), entry.getData(), tagAttributes, true);
                    keyStore.put(new ByteArrayKey(ByteArrayKey.ONE), tag);
                } else if (Arrays.equals(key, ByteArrayKey.TWO)) {
                    tag = new TagData(new ByteArrayKey(ByteArrayKey.TWO), entry.getData(), tagAttributes, true);
                    keyStore.put(new ByteArrayKey(ByteArrayKey.TWO), tag);

                } else if (Arrays.equals(key, ByteArrayKey.THREE)) {
                    // An exception in a wrapped record is logged and only that record is skipped.
                    // One example is empty content with no attribute byte, where contentCP[0]
                    // throws.
                    try {
                        byte[] contentCP = entry.getData();

                        // Process attributes
                        byte attr = contentCP[0];
                        // Each attribute is added when all bits of its value are set. The order of
                        // these checks fixes the order of the resulting list.
                        if ((attr & TagAttribute.WRITE_WITHOUT_SECURITY.value) == TagAttribute.WRITE_WITHOUT_SECURITY.value) {
                            tagAttributes.add(TagAttribute.WRITE_WITHOUT_SECURITY);
                        }
                        if ((attr & TagAttribute.READ_WITHOUT_SECURITY.value) == TagAttribute.READ_WITHOUT_SECURITY.value) {
                            tagAttributes.add(TagAttribute.READ_WITHOUT_SECURITY);
                        }
                        if ((attr & TagAttribute.WRITABLE.value) == TagAttribute.WRITABLE.value) {
                            tagAttributes.add(TagAttribute.WRITABLE);
                        }
                        if ((attr & TagAttribute.READABLE.value) == TagAttribute.READABLE.value) {
                            tagAttributes.add(TagAttribute.READABLE);
                        }
                        if ((attr & TagAttribute.REMOVE_IF_ABSENT.value) == TagAttribute.REMOVE_IF_ABSENT.value) {
                            tagAttributes.add(TagAttribute.REMOVE_IF_ABSENT);
                        }
                        if ((attr & TagAttribute.OVERWRITE_IF_PRESENT.value) == TagAttribute.OVERWRITE_IF_PRESENT.value) {
                            tagAttributes.add(TagAttribute.OVERWRITE_IF_PRESENT);
                        }

                        // Skip attribute byte to parse TLV
                        List<TagRecord> innerTlvs;
                        try {
                            // Parsing starts at offset 1, after the attribute byte.
                            innerTlvs = berCodec.decodeFrom(contentCP, 1);
                        } catch (Exception e) {
                            throw new BleException(402);
                        }

                        // A wrapper must hold exactly one inner record. With zero or several, the
                        // record is dropped without logging.
                        if (innerTlvs.size() != 1) {
                            continue;
                        }

                        TagRecord innerTlv = innerTlvs.get(0);

                        ByteArrayKey newKey = new ByteArrayKey(stripLeadingZeros(ByteUtils.longToBytes(innerTlv.getTagId())));
                        key = stripLeadingZeros(ByteUtils.longToBytes(innerTlv.getTagId()));
                        // Wrapped general tags are dropped as well, so the TEN and ELEVEN defaults
                        // stay as set above.
                        if (isGeneralTag(key)) {
                            continue;
                        }

                        // The first wrapped record for a key wins and later duplicates are
                        // ignored, unlike ZERO, ONE and TWO, which are replaced.
                        boolean exists = false;
                        for (ByteArrayKey k : keyStore.keySet()) {
                            if (k.equals(newKey)) {
                                exists = true;
                                break;
                            }
                        }

                        // ZERO, ONE and TWO come only from top-level records; a wrapped record
                        // never sets or replaces them.
                        if (!Arrays.equals(newKey.bytes, ByteArrayKey.ONE) && !Arrays.equals(newKey.bytes, ByteArrayKey.ZERO) && !Arrays.equals(newKey.bytes, ByteArrayKey.TWO) && !exists) {
                            tag = new TagData(newKey, innerTlv.getData(), tagAttributes, false);
                            keyStore.put(newKey, tag);
                        }
                    } catch (Exception ex) {
                        log.logError("Error adding general purpose tags", ex);
                    }
                }
            }

            // Validate that required tags exist
            if (!keyStore.containsKey(new ByteArrayKey(ByteArrayKey.ZERO)) ||
                    !keyStore.containsKey(new ByteArrayKey(ByteArrayKey.ONE)) ||
                    !keyStore.containsKey(new ByteArrayKey(ByteArrayKey.TWO))) {
                // ZERO, ONE and TWO must each appear as top-level records, or the whole decode
                // fails with 402.
                throw new BleException(402);
            }

            return keyStore;
        } catch (Throwable thrown) {
            // This rethrows the original throwable unchanged, including the checked BleException,
            // without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Removes general tags from the provided key store.
     * 
     * @param keyStore The key store to remove general tags from
     */
    public static void removeGeneralTags(Key keyStore) {
        Set<ByteArrayKey> keySet = keyStore.keySet();

        for (ByteArrayKey key : keySet) {
            for (int i = 0; i < generalTags.size(); i++) {
                if (Arrays.equals(generalTags.get(i), key.bytes)) {
                    keySet.remove(key);
                    break;
                }
            }
        }
    }

    /**
     * Adds a special readable tag with the specified value.
     * 
     * @param keyStore The key store to add the tag to
     * @param sixteenCP The value to store; the tag is only added when it is 1
     */
    public static void addReadableTag(Key keyStore, int sixteenCP) {
        // Only the value 1 adds a tag, so the stored content is always the single byte 1.
        if (sixteenCP != 1) {
            return;
        }

        List<TagAttribute> attributes = new ArrayList<>();
        attributes.add(TagAttribute.READABLE);

        TagData tag = new TagData(new ByteArrayKey(ByteArrayKey.SIXTEEN), new byte[]{(byte) sixteenCP}, attributes, false);
        keyStore.add(tag);
    }

    /**
     * Checks if a tag is a general tag.
     * 
     * @param tag The tag byte array to check
     * @return true if the tag is a general tag, false otherwise
     */
    private static boolean isGeneralTag(byte[] tag) {
        boolean tagPresent = false;
        // The loop stops at the first match.
        for (int i = 0; i < generalTags.size() && !tagPresent; i++) {
            if (Arrays.equals(generalTags.get(i), tag)) {
                tagPresent = true;
            }
        }
        return tagPresent;
    }

    /**
     * Removes leading zeros from a byte array.
     * 
     * @param input The input byte array with potential leading zeros
     * @return A new byte array with leading zeros removed
     */
    private static byte[] stripLeadingZeros(byte[] input) {
        byte[] result = null;
        int firstNonZero = -1;

        // Find the first non-zero byte
        for (int i = 0; i < input.length; i++) {
            if (input[i] != 0) {
                firstNonZero = i;
                break;
            }
        }

        // All-zero input, and also empty input, yields {0} rather than an empty array, so a zero
        // id keeps one byte.
        if (firstNonZero == -1) { // It means that all bytes are zero
            return new byte[]{0};
        }

        // Create a new array without leading zeros
        result = new byte[input.length - firstNonZero];
        // Example: {0, 0, 5, 1} gives {5, 1}.
        System.arraycopy(input, firstNonZero, result, 0, result.length);

        return result;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the throwable propagates as is. The return type only lets callers
        // write "throw sneakyThrow(...)"; the method never returns.
        throw (T) thrown;
    }
}
