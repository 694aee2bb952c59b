/*
 * Serializable Gson model of a named group of amenities, with getters and setters for its two
 * exposed fields. The list starts empty, so a group without "amenities" in its JSON has an empty
 * list. An explicit null in the JSON, or setAmenities(null), leaves it null.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Amenities shown together under one name. Passed in Bundles.
 */
public class AmenityGroup implements Serializable {

    private static final long serialVersionUID = -2320515213199028813L;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Keeps the empty list when the key is absent from the JSON.
     */
    @Expose
    @SerializedName("amenities")
    private List<AmenityResponseObject> amenities = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AmenityResponseObject> getAmenities() {
        return amenities;
    }

    public void setAmenities(List<AmenityResponseObject> amenities) {
        this.amenities = amenities;
    }
}
