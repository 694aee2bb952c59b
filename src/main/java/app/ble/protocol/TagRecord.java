package app.ble.protocol;

/**
 * Represents a Tag-Length-Value record holding a tag's category,
 * type, identifier and value.
 */
public class TagRecord {
    private TagType kind;
    private long tagId;
    private byte[] data;
    private TagCategory category;

    /**
     * Creates a new Tag-Length-Value object with default category and kind.
     * 
     * @param tagId The tag identifier
     * @param data The tag value data
     */
    public TagRecord(long tagId, byte[] data) {
        // The defaults are the Private category and the Primitive type.
        this(TagCategory.Private, TagType.Primitive, tagId, data);
    }

    /**
     * Creates a new Tag-Length-Value object with specified category and kind.
     * 
     * @param category The tag category
     * @param kind The tag type
     * @param tagId The tag identifier
     * @param data The tag value data
     */
    public TagRecord(TagCategory category, TagType kind, long tagId, byte[] data) {
        this.category = category;
        this.kind = kind;
        this.tagId = tagId;
        // The array is stored as given, so later changes to it show through getData.
        this.data = data;
    }

    /**
     * Gets the length of the data array.
     * 
     * @return The length of the data
     */
    public int dataLength() {
        // This throws NullPointerException when the record was built with null data.
        return data.length;
    }

    /**
     * Gets the tag identifier.
     * 
     * @return The tag ID
     */
    public long getTagId() {
        return tagId;
    }

    /**
     * Gets the tag category.
     * 
     * @return The tag category
     */
    public TagCategory getCategory() {
        return category;
    }

    /**
     * Gets the tag type.
     * 
     * @return The tag type
     */
    public TagType getKind() {
        return kind;
    }

    /**
     * Gets the tag value data.
     * 
     * @return The data array
     */
    public byte[] getData() {
        return data;
    }
}
