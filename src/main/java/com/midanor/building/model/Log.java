/*
 * Records one log entry bound to JSON through Gson: its own id and buildingId, free-text notes,
 * the creator's id, name and photo URL, an image id and URL, and references by id to a visitor, a
 * work order, a booking and a mobile access key. All twelve fields are nullable Strings, set and
 * read through plain accessors with no validation. equals and hashCode share one field order so
 * equal entries hash alike, while toString lists the fields in declaration order with "<null>" for
 * missing ones.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Log implements Serializable {

    /**
     * Fixes the Java serialization identity; altering it breaks reading back entries serialized
     * earlier.
     */
    private final static long serialVersionUID = -1250274260442896216L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("buildingId")
    private String buildingId;

    @Expose
    @SerializedName("notes")
    private String notes;

    /**
     * creatorId, creatorName and creatorPhotoUrl are stored separately, and nothing here keeps
     * them consistent with one another.
     */
    @Expose
    @SerializedName("creatorId")
    private String creatorId;

    @Expose
    @SerializedName("creatorName")
    private String creatorName;

    @Expose
    @SerializedName("creatorPhotoUrl")
    private String creatorPhotoUrl;

    @Expose
    @SerializedName("imageId")
    private String imageId;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * visitorId, workOrderId, bookingId and mobileAccessKeyId are independent nullable ids;
     * nothing here requires any of them to be set or limits how many are set.
     */
    @Expose
    @SerializedName("visitorId")
    private String visitorId;

    @Expose
    @SerializedName("workOrderId")
    private String workOrderId;

    @Expose
    @SerializedName("bookingId")
    private String bookingId;

    @Expose
    @SerializedName("mobileAccessKeyId")
    private String mobileAccessKeyId;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Log)) {
            return false;
        } else {
            Log other = (Log) o;
            // Compares all twelve fields null-safely and stops at the first mismatch, in the order
            // notes, imageId, creatorId, creatorName, bookingId, buildingId, creatorPhotoUrl,
            // mobileAccessKeyId, imageUrl, id, workOrderId, visitorId.
            if (this.notes != other.notes && (this.notes == null || !this.notes.equals(other.notes))) {
                return false;
            } else if (this.imageId != other.imageId && (this.imageId == null || !this.imageId.equals(other.imageId))) {
                return false;
            } else if (this.creatorId != other.creatorId && (this.creatorId == null || !this.creatorId.equals(other.creatorId))) {
                return false;
            } else if (this.creatorName != other.creatorName && (this.creatorName == null || !this.creatorName.equals(other.creatorName))) {
                return false;
            } else if (this.bookingId != other.bookingId && (this.bookingId == null || !this.bookingId.equals(other.bookingId))) {
                return false;
            } else if (this.buildingId != other.buildingId && (this.buildingId == null || !this.buildingId.equals(other.buildingId))) {
                return false;
            } else if (this.creatorPhotoUrl != other.creatorPhotoUrl && (this.creatorPhotoUrl == null || !this.creatorPhotoUrl.equals(other.creatorPhotoUrl))) {
                return false;
            } else if (this.mobileAccessKeyId != other.mobileAccessKeyId && (this.mobileAccessKeyId == null || !this.mobileAccessKeyId.equals(other.mobileAccessKeyId))) {
                return false;
            } else if (this.imageUrl != other.imageUrl && (this.imageUrl == null || !this.imageUrl.equals(other.imageUrl))) {
                return false;
            } else if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) {
                return false;
            } else if (this.workOrderId != other.workOrderId && (this.workOrderId == null || !this.workOrderId.equals(other.workOrderId))) {
                return false;
            } else if (this.visitorId != other.visitorId && (this.visitorId == null || !this.visitorId.equals(other.visitorId))) {
                return false;
            }

            return true;
        }
    }

    /**
     * Accessors read and write the fields directly with no checks, so any getter may return null.
     */
    public String getBookingId() {
        return bookingId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorPhotoUrl() {
        return creatorPhotoUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMobileAccessKeyId() {
        return mobileAccessKeyId;
    }

    public String getNotes() {
        return notes;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    @Override
    public int hashCode() {
        byte one = 1;
        // Folds the twelve fields in the equals order: starting from 31, each step sets the
        // running value to (running + fieldHash) * 31 with null as 0, and visitorId, the last, is
        // added without the multiply. Overflow wraps silently in int arithmetic.
        int hashA = 31 * one;
        String field = this.notes;
        int lastHash = 0;
        int hashB;
        if (field == null) {
            hashB = 0;
        } else {
            hashB = field.hashCode();
        }

        // After this line the running total sits in hashC. Later steps move it to hashC, hashA,
        // hashB, hashD, hashC, hashD, hashB, hashA, hashC and hashA in turn, so check which
        // variable holds it before inserting a field.
        int hashC = (hashA + hashB) * 31;
        field = this.imageId;
        int hashD;
        if (field == null) {
            hashD = 0;
        } else {
            hashD = field.hashCode();
        }

        hashC = (hashC + hashD) * 31;
        field = this.creatorId;
        if (field == null) {
            hashB = 0;
        } else {
            hashB = field.hashCode();
        }

        hashA = (hashC + hashB) * 31;
        field = this.creatorName;
        if (field == null) {
            hashD = 0;
        } else {
            hashD = field.hashCode();
        }

        hashB = (hashA + hashD) * 31;
        field = this.bookingId;
        if (field == null) {
            hashC = 0;
        } else {
            hashC = field.hashCode();
        }

        // At this step hashC holds the bookingId hash and hashB the running total; the order of
        // the two operands does not change the sum.
        hashD = (hashC + hashB) * 31;
        field = this.buildingId;
        if (field == null) {
            hashA = 0;
        } else {
            hashA = field.hashCode();
        }

        hashC = (hashA + hashD) * 31;
        field = this.creatorPhotoUrl;
        if (field == null) {
            hashB = 0;
        } else {
            hashB = field.hashCode();
        }

        hashD = (hashC + hashB) * 31;
        field = this.mobileAccessKeyId;
        if (field == null) {
            hashA = 0;
        } else {
            hashA = field.hashCode();
        }

        hashB = (hashD + hashA) * 31;
        field = this.imageUrl;
        if (field == null) {
            hashC = 0;
        } else {
            hashC = field.hashCode();
        }

        hashA = (hashC + hashB) * 31;
        field = this.id;
        if (field == null) {
            hashD = 0;
        } else {
            hashD = field.hashCode();
        }

        hashC = (hashA + hashD) * 31;
        field = this.workOrderId;
        if (field == null) {
            hashB = 0;
        } else {
            hashB = field.hashCode();
        }

        hashA = (hashC + hashB) * 31;
        field = this.visitorId;
        if (field != null) {
            lastHash = field.hashCode();
        }

        // With every field null the result is 31 multiplied by 31 eleven more times in wrapping
        // int arithmetic, one fixed value shared by all empty entries.
        return hashA + lastHash;
    }

    /**
     * Setters accept null and any string, the empty string included, without validation.
     */
    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCreatorPhotoUrl(String creatorPhotoUrl) {
        this.creatorPhotoUrl = creatorPhotoUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMobileAccessKeyId(String mobileAccessKeyId) {
        this.mobileAccessKeyId = mobileAccessKeyId;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        String className = Log.class.getName();
        // The header is the fully qualified class name, '@' and the identity hash in hex, so equal
        // entries still print different strings.
        builder.append(className).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        // Each entry is written as key=value followed by a comma. A missing field shows as
        // "<null>", so an empty string still appears as key= with nothing after it.
        StringBuilder entry = builder.append("id").append('=');
        Object value;
        if (this.id == null) {
            value = "<null>";
        } else {
            value = this.id;
        }

        entry.append(value).append(',');
        entry = builder.append("buildingId").append('=');
        if (this.buildingId == null) {
            value = "<null>";
        } else {
            value = this.buildingId;
        }

        entry.append(value).append(',');
        // Values are appended as they are, with no quoting or escaping, so notes containing ',' or
        // ']' make the output ambiguous to split apart.
        entry = builder.append("notes").append('=');
        if (this.notes == null) {
            value = "<null>";
        } else {
            value = this.notes;
        }

        entry.append(value).append(',');
        entry = builder.append("creatorId").append('=');
        if (this.creatorId == null) {
            value = "<null>";
        } else {
            value = this.creatorId;
        }

        entry.append(value).append(',');
        entry = builder.append("creatorName").append('=');
        if (this.creatorName == null) {
            value = "<null>";
        } else {
            value = this.creatorName;
        }

        entry.append(value).append(',');
        entry = builder.append("creatorPhotoUrl").append('=');
        if (this.creatorPhotoUrl == null) {
            value = "<null>";
        } else {
            value = this.creatorPhotoUrl;
        }

        entry.append(value).append(',');
        entry = builder.append("imageId").append('=');
        if (this.imageId == null) {
            value = "<null>";
        } else {
            value = this.imageId;
        }

        entry.append(value).append(',');
        entry = builder.append("imageUrl").append('=');
        if (this.imageUrl == null) {
            value = "<null>";
        } else {
            value = this.imageUrl;
        }

        entry.append(value).append(',');
        // The four id references print after the image fields, each as name=value or name=<null>.
        entry = builder.append("visitorId").append('=');
        if (this.visitorId == null) {
            value = "<null>";
        } else {
            value = this.visitorId;
        }

        entry.append(value).append(',');
        entry = builder.append("workOrderId").append('=');
        if (this.workOrderId == null) {
            value = "<null>";
        } else {
            value = this.workOrderId;
        }

        entry.append(value).append(',');
        entry = builder.append("bookingId").append('=');
        if (this.bookingId == null) {
            value = "<null>";
        } else {
            value = this.bookingId;
        }

        entry.append(value).append(',');
        entry = builder.append("mobileAccessKeyId").append('=');
        if (this.mobileAccessKeyId == null) {
            value = "<null>";
        } else {
            value = this.mobileAccessKeyId;
        }

        entry.append(value).append(',');
        // The final field always leaves a trailing comma (char 44), which is replaced by ']' to
        // close the list.
        if (builder.charAt(builder.length() - 1) == 44) {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }

        return builder.toString();
    }
}
