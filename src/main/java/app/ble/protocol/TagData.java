/*
 * Holds one tag of a session key: its number, its content bytes, its attribute flags and a locked
 * flag. AccessProtocolLayer reads these fields to decide whether a tag may be read or written, and
 * replaces the content through setContent. Arrays and lists are stored and returned by reference,
 * so a change made by a caller to the array from getContent changes the tag directly.
 */
package app.ble.protocol;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class TagData {
    private ByteArrayKey tagNumber;
    private byte[] content;
    private List<TagAttribute> attributes;
    private boolean locked;

    public TagData(ByteArrayKey tagNumber, byte[] content, List<TagAttribute> attributes, boolean locked) {
        this.tagNumber = tagNumber;
        this.content = content;
        this.attributes = attributes;
        this.locked = locked;
    }

    public String getContentHex() {
        return ByteUtils.bytesToHex(this.content);
    }

    public List<TagAttribute> getAttributes() {
        return attributes;
    }

    public ByteArrayKey getTagNumber() {
        return tagNumber;
    }

    /**
     * Stores the given array itself without copying it, so later changes to that array show up in
     * the tag.
     */
    public void setContent(byte[] content) {
        this.content = content;
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * Equal when tag number, content bytes, attributes and locked flag all match. Attribute lists
     * are compared with ListUtils.listsEqual, and a null list equals only another null list.
     */
    public boolean equals(Object obj) {
        if (obj == null) { return false; }
        if (!(obj instanceof TagData)) { return false; }
        TagData oth = (TagData) obj;
        if (!Objects.equals(this.tagNumber, oth.getTagNumber())) { return false; }
        if (!Arrays.equals(this.content, oth.getContent())) { return false; }

        if ((this.attributes == null && oth.getAttributes() != null) ||
                (this.attributes != null && oth.getAttributes() == null)) { return false; }
        else if (
                this.attributes != null && oth.getAttributes() != null &&
                        !ListUtils.listsEqual(this.attributes, oth.getAttributes())
        ) {
            return false;
        }
        return this.locked == oth.isLocked();
    }

    /**
     * Leaves out attributes, which equals does compare, so objects that are equal still get the
     * same hash.
     */
    public int hashCode() {
        return Objects.hash(this.tagNumber, Arrays.hashCode(this.content), this.locked);
    }

    public byte[] getContent() {
        return this.content;
    }

    /**
     * Content is printed as hex, or as an empty string when null, followed by one " (NAME)" per
     * attribute, for example a tag number, then "-AABB (READABLE)". The attributes list must not
     * be null here.
     */
    public String toString() {
        String tag = this.tagNumber.toString() + "-" + (this.content == null ? "" : ByteUtils.bytesToHex(this.content));

        StringBuilder tagBuilder = new StringBuilder(tag);
        for (TagAttribute attribute : this.attributes) {
            tagBuilder.append(" (");
            tagBuilder.append(attribute.name());
            tagBuilder.append(")");
        }

        return tagBuilder.toString();
    }

    /**
     * Each value is a different single bit, from 0x01 to 0x20.
     */
    public enum TagAttribute {
        WRITE_WITHOUT_SECURITY((byte) 0x20),
        READ_WITHOUT_SECURITY((byte) 0x10),
        WRITABLE((byte) 0x8),
        READABLE((byte) 0x4),
        REMOVE_IF_ABSENT((byte) 0x2),
        OVERWRITE_IF_PRESENT((byte) 0x1);

        public byte value;

        TagAttribute(byte value) {
            this.value = value;
        }
    }
}
