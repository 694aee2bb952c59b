/*
 * Describes one configurable input item, with fourteen nullable fields read from and written to
 * JSON under their @SerializedName keys. The nested Type enum maps each wire string to a constant
 * through a static lookup table, and that table also supplies the default type TEXT. The fields
 * are stored exactly as set, with no validation of ranges, formats or relations between them.
 * toString, hashCode and equals each cover every field, so value equality includes the options
 * list and the type.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingConfigItem implements Serializable
{

    /**
     * Fixed so that serialized instances stay readable; changing it makes older serialized bytes
     * fail to deserialize.
     */
    private static final long serialVersionUID = -6610580865436536523L;
    /**
     * The flags are boxed Booleans, so null (unset) is distinct from false; using a getter result
     * directly in a condition throws NullPointerException when the flag is null.
     */
    @Expose
    @SerializedName("addToTotal")
    private Boolean addToTotal;
    @Expose
    @SerializedName("dayViewEnd")
    private String dayViewEnd;
    /**
     * Kept as raw strings; no time format is parsed or checked here.
     */
    @Expose
    @SerializedName("dayViewStart")
    private String dayViewStart;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("key")
    private String key;
    /**
     * Both bounds are plain Longs, and nothing here requires minDateTimestamp to be less than or
     * equal to maxDateTimestamp.
     */
    @Expose
    @SerializedName("maxDateTimestamp")
    private Long maxDateTimestamp;
    @Expose
    @SerializedName("minDateTimestamp")
    private Long minDateTimestamp;
    /**
     * Zero, negative and null values are all accepted.
     */
    @Expose
    @SerializedName("minuteStep")
    private Long minuteStep;
    @Expose
    @SerializedName("multiplyTotal")
    private Boolean multiplyTotal;
    /**
     * Starts as an empty list, so a fresh instance never returns null from getOptions unless
     * setOptions passes null.
     */
    @Expose
    @SerializedName("options")
    private List<BookingConfigOptionsItem> options = new ArrayList<BookingConfigOptionsItem>();
    @Expose
    @SerializedName("placeholder")
    private String placeholder;
    @Expose
    @SerializedName("required")
    private Boolean required;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * fromValue("text") resolves to TEXT through the enum's lookup table, which is filled during
     * enum class initialization, before this initializer runs. A wire string that matched no
     * constant would leave the default as null.
     */
    @Expose
    @SerializedName("type")
    private Type type = Type.fromValue("text");

    /**
     * 
     * @return
     *     The addToTotal
     */
    public Boolean getAddToTotal() {
        return addToTotal;
    }

    /**
     * 
     * @return
     *     The dayViewEnd
     */
    public String getDayViewEnd() {
        return dayViewEnd;
    }

    /**
     * 
     * @return
     *     The dayViewStart
     */
    public String getDayViewStart() {
        return dayViewStart;
    }

    /**
     * 
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @return
     *     The key
     */
    public String getKey() {
        return key;
    }

    /**
     * 
     * @return
     *     The maxDateTimestamp
     */
    public Long getMaxDateTimestamp() {
        return maxDateTimestamp;
    }

    /**
     * 
     * @return
     *     The minDateTimestamp
     */
    public Long getMinDateTimestamp() {
        return minDateTimestamp;
    }

    /**
     * 
     * @return
     *     The minuteStep
     */
    public Long getMinuteStep() {
        return minuteStep;
    }

    /**
     * 
     * @return
     *     The multiplyTotal
     */
    public Boolean getMultiplyTotal() {
        return multiplyTotal;
    }

    /**
     * 
     * @return
     *     The options
     */
    public List<BookingConfigOptionsItem> getOptions() {
        // Returns the live list; changes made through it alter this object's equals and hashCode.
        return options;
    }

    /**
     * 
     * @return
     *     The placeholder
     */
    public String getPlaceholder() {
        return placeholder;
    }

    /**
     * 
     * @return
     *     The required
     */
    public Boolean getRequired() {
        return required;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @return
     *     The type
     */
    public Type getType() {
        // Can be null, either after setType(null) or when Gson reads a type string that matches no
        // constant's @SerializedName.
        return type;
    }

    /**
     * 
     * @param addToTotal
     *     The addToTotal
     */
    public void setAddToTotal(Boolean addToTotal) {
        this.addToTotal = addToTotal;
    }

    /**
     * 
     * @param dayViewEnd
     *     The dayViewEnd
     */
    public void setDayViewEnd(String dayViewEnd) {
        this.dayViewEnd = dayViewEnd;
    }

    /**
     * 
     * @param dayViewStart
     *     The dayViewStart
     */
    public void setDayViewStart(String dayViewStart) {
        this.dayViewStart = dayViewStart;
    }

    /**
     * 
     * @param description
     *     The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 
     * @param key
     *     The key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 
     * @param maxDateTimestamp
     *     The maxDateTimestamp
     */
    public void setMaxDateTimestamp(Long maxDateTimestamp) {
        this.maxDateTimestamp = maxDateTimestamp;
    }

    /**
     * 
     * @param minDateTimestamp
     *     The minDateTimestamp
     */
    public void setMinDateTimestamp(Long minDateTimestamp) {
        this.minDateTimestamp = minDateTimestamp;
    }

    /**
     * 
     * @param minuteStep
     *     The minuteStep
     */
    public void setMinuteStep(Long minuteStep) {
        this.minuteStep = minuteStep;
    }

    /**
     * 
     * @param multiplyTotal
     *     The multiplyTotal
     */
    public void setMultiplyTotal(Boolean multiplyTotal) {
        this.multiplyTotal = multiplyTotal;
    }

    /**
     * 
     * @param options
     *     The options
     */
    public void setOptions(List<BookingConfigOptionsItem> options) {
        // Keeps the caller's list reference; later changes to that list show up here.
        this.options = options;
    }

    /**
     * 
     * @param placeholder
     *     The placeholder
     */
    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * 
     * @param required
     *     The required
     */
    public void setRequired(Boolean required) {
        this.required = required;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(Type type) {
        // Accepts null, which then prints as "<null>" and adds 0 to the hash.
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder _str = new StringBuilder();
        // Field order here differs from the hash order, which is harmless because the string is
        // only descriptive.
        _str.append(BookingConfigItem.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        _str.append("type");
        _str.append('=');
        // Appending the enum calls Type.toString, which returns the wire value, so the output
        // reads "type=text" rather than "type=TEXT".
        _str.append(((this.type == null)?"<null>":this.type));
        _str.append(',');
        _str.append("title");
        _str.append('=');
        _str.append(((this.title == null)?"<null>":this.title));
        _str.append(',');
        _str.append("placeholder");
        _str.append('=');
        _str.append(((this.placeholder == null)?"<null>":this.placeholder));
        _str.append(',');
        _str.append("description");
        _str.append('=');
        _str.append(((this.description == null)?"<null>":this.description));
        _str.append(',');
        _str.append("key");
        _str.append('=');
        _str.append(((this.key == null)?"<null>":this.key));
        _str.append(',');
        _str.append("required");
        _str.append('=');
        _str.append(((this.required == null)?"<null>":this.required));
        _str.append(',');
        _str.append("options");
        _str.append('=');
        // Prints the list through its own toString, which calls toString on each option in order.
        _str.append(((this.options == null)?"<null>":this.options));
        _str.append(',');
        _str.append("minDateTimestamp");
        _str.append('=');
        _str.append(((this.minDateTimestamp == null)?"<null>":this.minDateTimestamp));
        _str.append(',');
        _str.append("maxDateTimestamp");
        _str.append('=');
        _str.append(((this.maxDateTimestamp == null)?"<null>":this.maxDateTimestamp));
        _str.append(',');
        _str.append("dayViewStart");
        _str.append('=');
        _str.append(((this.dayViewStart == null)?"<null>":this.dayViewStart));
        _str.append(',');
        _str.append("dayViewEnd");
        _str.append('=');
        _str.append(((this.dayViewEnd == null)?"<null>":this.dayViewEnd));
        _str.append(',');
        _str.append("minuteStep");
        _str.append('=');
        _str.append(((this.minuteStep == null)?"<null>":this.minuteStep));
        _str.append(',');
        _str.append("addToTotal");
        _str.append('=');
        _str.append(((this.addToTotal == null)?"<null>":this.addToTotal));
        _str.append(',');
        _str.append("multiplyTotal");
        _str.append('=');
        _str.append(((this.multiplyTotal == null)?"<null>":this.multiplyTotal));
        _str.append(',');
        // Every field ends with a comma, so the final comma becomes the closing bracket, for
        // example "...multiplyTotal=true," becomes "...multiplyTotal=true]".
        if (_str.charAt((_str.length()- 1))==',') {
            _str.setCharAt((_str.length()- 1), ']');
        } else {
            _str.append(']');
        }
        return _str.toString();
    }

    @Override
    public int hashCode() {
        // Enum hashCode is identity-based, so a non-null type makes this hash differ between JVM
        // runs; the value is only meaningful within one process.
        int result = 1;
        result = ((result* 31)+((this.multiplyTotal == null)? 0 :this.multiplyTotal.hashCode()));
        result = ((result* 31)+((this.addToTotal == null)? 0 :this.addToTotal.hashCode()));
        result = ((result* 31)+((this.dayViewStart == null)? 0 :this.dayViewStart.hashCode()));
        result = ((result* 31)+((this.description == null)? 0 :this.description.hashCode()));
        result = ((result* 31)+((this.type == null)? 0 :this.type.hashCode()));
        result = ((result* 31)+((this.title == null)? 0 :this.title.hashCode()));
        result = ((result* 31)+((this.maxDateTimestamp == null)? 0 :this.maxDateTimestamp.hashCode()));
        result = ((result* 31)+((this.dayViewEnd == null)? 0 :this.dayViewEnd.hashCode()));
        result = ((result* 31)+((this.required == null)? 0 :this.required.hashCode()));
        result = ((result* 31)+((this.minDateTimestamp == null)? 0 :this.minDateTimestamp.hashCode()));
        result = ((result* 31)+((this.options == null)? 0 :this.options.hashCode()));
        result = ((result* 31)+((this.minuteStep == null)? 0 :this.minuteStep.hashCode()));
        result = ((result* 31)+((this.placeholder == null)? 0 :this.placeholder.hashCode()));
        result = ((result* 31)+((this.key == null)? 0 :this.key.hashCode()));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof BookingConfigItem) == false) {
            return false;
        }
        BookingConfigItem rhs = ((BookingConfigItem) other);
        // Strings compare case-sensitively, type compares by identity through Enum.equals, and
        // options compare element by element in order. The fields checked match those in hashCode,
        // which keeps equal objects hashing alike.
        return (((((((((((((((this.multiplyTotal == rhs.multiplyTotal)||((this.multiplyTotal!= null)&&this.multiplyTotal.equals(rhs.multiplyTotal)))&&((this.addToTotal == rhs.addToTotal)||((this.addToTotal!= null)&&this.addToTotal.equals(rhs.addToTotal))))&&((this.dayViewStart == rhs.dayViewStart)||((this.dayViewStart!= null)&&this.dayViewStart.equals(rhs.dayViewStart))))&&((this.description == rhs.description)||((this.description!= null)&&this.description.equals(rhs.description))))&&((this.type == rhs.type)||((this.type!= null)&&this.type.equals(rhs.type))))&&((this.title == rhs.title)||((this.title!= null)&&this.title.equals(rhs.title))))&&((this.maxDateTimestamp == rhs.maxDateTimestamp)||((this.maxDateTimestamp!= null)&&this.maxDateTimestamp.equals(rhs.maxDateTimestamp))))&&((this.dayViewEnd == rhs.dayViewEnd)||((this.dayViewEnd!= null)&&this.dayViewEnd.equals(rhs.dayViewEnd))))&&((this.required == rhs.required)||((this.required!= null)&&this.required.equals(rhs.required))))&&((this.minDateTimestamp == rhs.minDateTimestamp)||((this.minDateTimestamp!= null)&&this.minDateTimestamp.equals(rhs.minDateTimestamp))))&&((this.options == rhs.options)||((this.options!= null)&&this.options.equals(rhs.options))))&&((this.minuteStep == rhs.minuteStep)||((this.minuteStep!= null)&&this.minuteStep.equals(rhs.minuteStep))))&&((this.placeholder == rhs.placeholder)||((this.placeholder!= null)&&this.placeholder.equals(rhs.placeholder))))&&((this.key == rhs.key)||((this.key!= null)&&this.key.equals(rhs.key))));
    }

    public enum Type {

        @SerializedName("header")
        HEADER("header"),
        @SerializedName("description")
        DESCRIPTION("description"),
        @SerializedName("text")
        TEXT("text"),
        @SerializedName("number")
        NUMBER("number"),
        @SerializedName("textarea")
        TEXTAREA("textarea"),
        @SerializedName("select")
        SELECT("select"),
        @SerializedName("date")
        DATE("date"),
        @SerializedName("datetime")
        DATETIME("datetime"),
        @SerializedName("dateForTimeRange")
        DATE_FOR_TIME_RANGE("dateForTimeRange"),
        @SerializedName("checkbox")
        CHECKBOX("checkbox"),
        @SerializedName("rating")
        RATING("rating");
        private final String value;
        /**
         * Static fields of an enum are initialized after its constants are constructed, so the
         * constructor cannot fill this map; the static block below does it once, and afterwards
         * the map is only read.
         */
        private final static Map<String, Type> CONSTANTS = new HashMap<String, Type>();

        static {
            // values() returns a fresh array holding every constant; if two constants shared a
            // wire string, the later one would overwrite the earlier entry. Here all eleven
            // strings are distinct.
            for (Type c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private Type(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Returns the wire string, not name(), so string concatenation gives
            // "dateForTimeRange". valueOf expects the constant name, while fromValue expects this
            // string.
            return this.value;
        }

        public String value() {
            return this.value;
        }

        /**
         * The lookup is exact and case-sensitive: fromValue("checkbox") gives CHECKBOX, but
         * "Checkbox" and null both miss. HashMap.get(null) returns null without throwing.
         */
        public static Type fromValue(String value) {
            Type constant = CONSTANTS.get(value);
            // A miss returns null instead of throwing, so every caller must handle null.
            if (constant == null) {
                return null;
            } else {
                return constant;
            }
        }

    }

}
