package app.ble.session;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.ble.protocol.ByteArrayKey;
import app.ble.protocol.HexUtils;
import app.ble.protocol.KeyIdFormatter;
import app.ble.protocol.TagData;
import app.ble.protocol.TagMapCodec;

/**
 * A mobile key: its tags by tag number, decoded from the key string (the hex of its BER tag map).
 * Tags 0, 1 and 2 are locked (0 holds the key id, 2 the key kN); 0x0A and 0x0B take the audit.
 */
public class Key {
    private final Map<ByteArrayKey, TagData> tags;

    /** A missing key string, or one that doesn't decode, gives an invalid key. */
    public Key(String keyString) {
        Map<ByteArrayKey, TagData> decoded;
        try {
            decoded = TagMapCodec.decodeTags(HexUtils.decode(keyString));
        } catch (Exception e) {
            decoded = new ConcurrentHashMap<>();
        }
        tags = decoded;
    }

    public boolean isValid() {
        return tags.containsKey(new ByteArrayKey(ByteArrayKey.ZERO));
    }

    public String getKeyId() {
        return KeyIdFormatter.format(tags.get(new ByteArrayKey(ByteArrayKey.ZERO)).getContent());
    }

    public boolean contains(ByteArrayKey tagNumber) {
        return tags.containsKey(tagNumber);
    }

    public TagData get(ByteArrayKey tagNumber) {
        return tags.get(tagNumber);
    }

    public TagData getTag(ByteArrayKey tagNumber) {
        return get(tagNumber);
    }

    public Set<ByteArrayKey> keySet() {
        return tags.keySet();
    }

    public void add(TagData tag) {
        tags.put(tag.getTagNumber(), tag);
    }

    public void updateTag(TagData tag) {
        add(tag);
    }
}
