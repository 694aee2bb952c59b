/*
 * Carries an image record's id, name and imageUrl as Gson-mapped fields, each bound to the JSON
 * key of the same name. equals and hashCode both walk the fields in the order name, id, imageUrl,
 * so equal objects get equal hashes. toString prints them as id, name, imageUrl, with "<null>" for
 * missing values.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image implements Serializable {

    private final static long serialVersionUID = 1237191797906812610L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Image)) {
            return false;
        } else {
            Image other = (Image) o;
            // Each field gets the same null-safe test: a shared reference or both null passes, a
            // null on only one side fails, and otherwise String.equals decides; the first mismatch
            // returns false.
            if (this.name != other.name && (this.name == null || !this.name.equals(other.name))) {
                return false;
            } else if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) {
                return false;
            } else if (this.imageUrl != other.imageUrl && (this.imageUrl == null || !this.imageUrl.equals(other.imageUrl))) {
                return false;
            }

            return true;
        }
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        byte one = 1;
        // Folds each field as h = (h + fieldHash) * 31, starting from 31, with null counting as 0
        // and the last field added without the multiply. With only name "a" (hash 97) this gives
        // (31 + 97) * 31 = 3968, then 3968 * 31 = 123008, plus 0 for imageUrl; with all fields
        // null it gives 29791.
        int hashA = 31 * one;
        String field = this.name;
        int lastHash = 0;
        int hashB;
        if (field == null) {
            hashB = 0;
        } else {
            hashB = field.hashCode();
        }

        hashA = (hashA + hashB) * 31;
        field = this.id;
        int hashC;
        if (field == null) {
            hashC = 0;
        } else {
            hashC = field.hashCode();
        }

        // hashB now holds the running total. Any field folded in here must also be compared in
        // equals, or equal objects could get different hashes.
        hashB = (hashC + hashA) * 31;
        String lastField = this.imageUrl;
        if (lastField != null) {
            lastHash = lastField.hashCode();
        }

        return hashB + lastHash;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        String className = Image.class.getName();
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
        entry = builder.append("imageUrl").append('=');
        if (this.imageUrl == null) {
            value = "<null>";
        } else {
            value = this.imageUrl;
        }

        entry.append(value).append(',');
        // The last entry always leaves a trailing comma (char 44), which is overwritten with the
        // closing bracket.
        if (builder.charAt(builder.length() - 1) == 44) {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }

        return builder.toString();
    }
}
