package com.midanor.building.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An Amenity as the building request lists it, with its images, its type ("fitness" for a gym
 * whose classes are in events) and those events. Equality and hashing include the Amenity state.
 */
public class AmenityResponseObject extends Amenity {

    private static final long serialVersionUID = -5046297325711861873L;

    @Expose
    @SerializedName("imageUrls")
    private List<String> imageUrls = new ArrayList<>();

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("events")
    private List<FitnessClassResponseObject> events = new ArrayList<>();

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getType() {
        return type;
    }

    public List<FitnessClassResponseObject> getEvents() {
        return events;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof AmenityResponseObject)) {
            return false;
        }
        AmenityResponseObject other = (AmenityResponseObject) o;
        return super.equals(other) && Objects.equals(imageUrls, other.imageUrls)
                && Objects.equals(type, other.type) && Objects.equals(events, other.events);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), imageUrls, type, events);
    }
}
