/*
 * Describes a location record bound to JSON through Gson: string ids for the location, factory,
 * building and amentiyId, a name, a placeId, lat/lng coordinates as nullable Doubles, and a list
 * of contact emails. Instances are plain mutable beans whose getters return the stored references
 * and whose setters replace them without checks. equals and hashCode cover all nine fields in one
 * shared order, and toString prints them in a fixed order with "<null>" for missing values.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location implements Serializable {

    private final static long serialVersionUID = -7562688678182540652L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("factoryId")
    private String factoryId;

    @Expose
    @SerializedName("buildingId")
    private String buildingId;

    @Expose
    @SerializedName("amentiyId")
    private String amentiyId;

    /**
     * Starts as an empty ArrayList, so a new object has a non-null list, but setContactEmails can
     * still store null.
     */
    @Expose
    @SerializedName("contactEmails")
    private List<String> contactEmails = new ArrayList<String>();

    @Expose
    @SerializedName("placeId")
    private String placeId;

    /**
     * Boxed, so a missing coordinate stays null rather than becoming 0.0.
     */
    @Expose
    @SerializedName("lat")
    private Double lat;

    @Expose
    @SerializedName("lng")
    private Double lng;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Location)) {
            return false;
        } else {
            Location other = (Location) o;
            // Fields are compared null-safely in the order lng, factoryId, amentiyId, name,
            // placeId, contactEmails, id, lat, buildingId. Double.equals treats NaN as equal to
            // NaN but 0.0 and -0.0 as different.
            if (this.lng != other.lng && (this.lng == null || !this.lng.equals(other.lng))) {
                return false;
            } else if (this.factoryId != other.factoryId && (this.factoryId == null || !this.factoryId.equals(other.factoryId))) {
                return false;
            } else if (this.amentiyId != other.amentiyId && (this.amentiyId == null || !this.amentiyId.equals(other.amentiyId))) {
                return false;
            } else if (this.name != other.name && (this.name == null || !this.name.equals(other.name))) {
                return false;
            } else if (this.placeId != other.placeId && (this.placeId == null || !this.placeId.equals(other.placeId))) {
                return false;
            } else if (this.contactEmails != other.contactEmails && (this.contactEmails == null || !this.contactEmails.equals(other.contactEmails))) {
                return false;
            } else if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) {
                return false;
            } else if (this.lat != other.lat && (this.lat == null || !this.lat.equals(other.lat))) {
                return false;
            } else if (this.buildingId != other.buildingId && (this.buildingId == null || !this.buildingId.equals(other.buildingId))) {
                return false;
            }

            return true;
        }
    }

    public String getAmentiyId() {
        return amentiyId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object; it can be
     * null after setContactEmails(null).
     */
    public List<String> getContactEmails() {
        return contactEmails;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public String getId() {
        return id;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getPlaceId() {
        return placeId;
    }

    @Override
    public int hashCode() {
        byte one = 1;
        // Follows the equals field order: h starts at 31 and each step computes (h + fieldHash) *
        // 31 with null as 0, and buildingId, the last field, is added without the multiply. The
        // temporaries hashA to hashD swap roles as the running total, so trace which one holds it
        // before inserting a field.
        int hashA = 31 * one;
        Double lngField = this.lng;
        int lastHash = 0;
        int hashB;
        if (lngField == null) {
            hashB = 0;
        } else {
            hashB = lngField.hashCode();
        }

        hashA = (hashA + hashB) * 31;
        String field = this.factoryId;
        int hashC;
        if (field == null) {
            hashC = 0;
        } else {
            hashC = field.hashCode();
        }

        hashB = (hashA + hashC) * 31;
        field = this.amentiyId;
        int hashD;
        if (field == null) {
            hashD = 0;
        } else {
            hashD = field.hashCode();
        }

        hashB = (hashB + hashD) * 31;
        field = this.name;
        if (field == null) {
            hashC = 0;
        } else {
            hashC = field.hashCode();
        }

        hashD = (hashB + hashC) * 31;
        field = this.placeId;
        if (field == null) {
            hashB = 0;
        } else {
            hashB = field.hashCode();
        }

        hashC = (hashD + hashB) * 31;
        // An empty list hashes to 1, not 0, so it hashes differently from a null list, matching
        // equals, which also tells them apart.
        List emailsField = this.contactEmails;
        if (emailsField == null) {
            hashD = 0;
        } else {
            hashD = emailsField.hashCode();
        }

        hashB = (hashD + hashC) * 31;
        field = this.id;
        if (field == null) {
            hashC = 0;
        } else {
            hashC = field.hashCode();
        }

        hashA = (hashB + hashC) * 31;
        Double latField = this.lat;
        if (latField == null) {
            hashB = 0;
        } else {
            // Double.hashCode mixes the high and low halves of the value's bit pattern, so 0.0 and
            // -0.0 hash differently, consistent with equals.
            hashB = latField.hashCode();
        }

        hashD = (hashA + hashB) * 31;
        String lastField = this.buildingId;
        if (lastField != null) {
            lastHash = lastField.hashCode();
        }

        return hashD + lastHash;
    }

    public void setAmentiyId(String amentiyId) {
        this.amentiyId = amentiyId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    /**
     * Stores the given list itself, null included; later changes made to that list show through
     * this object.
     */
    public void setContactEmails(List<String> contactEmails) {
        this.contactEmails = contactEmails;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        String className = Location.class.getName();
        // The header is the fully qualified class name, '@' and the identity hash in hex, so two
        // equal locations still print different headers.
        builder.append(className).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        StringBuilder entry = builder.append("id").append('=');
        Object value;
        if (this.id == null) {
            value = "<null>";
        } else {
            value = this.id;
        }

        entry.append(value).append(',');
        entry = builder.append("name").append('=');
        if (this.name == null) {
            value = "<null>";
        } else {
            value = this.name;
        }

        entry.append(value).append(',');
        entry = builder.append("factoryId").append('=');
        if (this.factoryId == null) {
            value = "<null>";
        } else {
            value = this.factoryId;
        }

        entry.append(value).append(',');
        entry = builder.append("buildingId").append('=');
        if (this.buildingId == null) {
            value = "<null>";
        } else {
            value = this.buildingId;
        }

        entry.append(value).append(',');
        entry = builder.append("amentiyId").append('=');
        if (this.amentiyId == null) {
            value = "<null>";
        } else {
            value = this.amentiyId;
        }

        entry.append(value).append(',');
        entry = builder.append("lat").append('=');
        if (this.lat == null) {
            value = "<null>";
        } else {
            value = this.lat;
        }

        entry.append(value).append(',');
        entry = builder.append("lng").append('=');
        if (this.lng == null) {
            value = "<null>";
        } else {
            value = this.lng;
        }

        entry.append(value).append(',');
        entry = builder.append("placeId").append('=');
        if (this.placeId == null) {
            value = "<null>";
        } else {
            value = this.placeId;
        }

        entry.append(value).append(',');
        // The list is printed through its own toString, for example [first, second].
        entry = builder.append("contactEmails").append('=');
        if (this.contactEmails == null) {
            value = "<null>";
        } else {
            value = this.contactEmails;
        }

        entry.append(value).append(',');
        // The contactEmails entry always ends in a comma (char 44), which becomes the closing ']'.
        if (builder.charAt(builder.length() - 1) == 44) {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }

        return builder.toString();
    }
}
