/*
 * Wraps a list of Location objects under the JSON key "locations" together with a nullable count
 * under "total", both mapped through Gson. equals, hashCode and toString each cover both fields,
 * taking locations before total.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationListResponse implements Serializable {

    private final static long serialVersionUID = 5434665868793126260L;

    @Expose
    @SerializedName("locations")
    private List<Location> locations = new ArrayList<Location>();

    @Expose
    @SerializedName("total")
    private Long total;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof LocationListResponse)) {
            return false;
        } else if (this.locations != ((LocationListResponse) o).locations && (this.locations == null || !this.locations.equals(((LocationListResponse) o).locations))) {
            return false;
        } else if (this.total != ((LocationListResponse) o).total && (this.total == null || !this.total.equals(((LocationListResponse) o).total))) {
            return false;
        }

        return true;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public Long getTotal() {
        return total;
    }

    @Override
    public int hashCode() {
        byte one = 1;
        int result = 31 * one;
        List locationsField = this.locations;
        int totalHash = 0;
        int locationsHash;
        if (locationsField == null) {
            locationsHash = 0;
        } else {
            locationsHash = locationsField.hashCode();
        }

        Long totalField = this.total;
        if (totalField != null) {
            totalHash = totalField.hashCode();
        }

        // Computes (locationsHash + 31) * 31 + totalHash, with nulls counting as 0. An empty list
        // (hash 1) with total 5 gives (1 + 31) * 31 + 5 = 997.
        return (locationsHash + result) * 31 + totalHash;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        String className = LocationListResponse.class.getName();
        builder.append(className).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        StringBuilder entry = builder.append("locations").append('=');
        Object value;
        if (this.locations == null) {
            value = "<null>";
        } else {
            value = this.locations;
        }

        entry.append(value).append(',');
        entry = builder.append("total").append('=');
        if (this.total == null) {
            value = "<null>";
        } else {
            value = this.total;
        }

        entry.append(value).append(',');
        if (builder.charAt(builder.length() - 1) == 44) {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }

        return builder.toString();
    }
}
