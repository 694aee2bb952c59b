/*
 * Serializable Gson model of a booking. The cancel action sends its id, and the calendar action
 * adds it as an event. Only id and comments have setters. Equality covers all nine exposed fields,
 * so two copies of the same booking differ once their comments differ. hashCode uses the same
 * fields, which keeps it consistent with equals.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A booking of an amenity or service by the user.
 */
public class BookingResponseObject implements Serializable {

    private static final long serialVersionUID = -4126680288909987399L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Boxed, so the start, end and created times are null when missing.
     */
    @Expose
    @SerializedName("startTimestamp")
    private Long startTimestamp;

    @Expose
    @SerializedName("endTimestamp")
    private Long endTimestamp;

    /**
     * Kept as the string it arrives in, not as a number.
     */
    @Expose
    @SerializedName("totalPrice")
    private String totalPrice;

    @Expose
    @SerializedName("imageUrls")
    private List<String> imageUrls = new ArrayList<>();

    @Expose
    @SerializedName("createdTimestamp")
    private Long createdTimestamp;

    /**
     * Part of equality, so replacing them through setComments changes both equals and hashCode.
     */
    @Expose
    @SerializedName("comments")
    private List<Comment> comments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public Long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    @Override
    public boolean equals(Object o) {
        // Same instance: equal without comparing fields.
        if (o == this) {
            return true;
        } else if (!(o instanceof BookingResponseObject)) {
            return false;
        }
        BookingResponseObject other = (BookingResponseObject) o;
        // Objects.equals treats two nulls as equal, so two bookings whose fields are all missing
        // are equal.
        return Objects.equals(id, other.id)
                && Objects.equals(name, other.name)
                && Objects.equals(description, other.description)
                && Objects.equals(startTimestamp, other.startTimestamp)
                && Objects.equals(endTimestamp, other.endTimestamp)
                && Objects.equals(totalPrice, other.totalPrice)
                && Objects.equals(imageUrls, other.imageUrls)
                && Objects.equals(createdTimestamp, other.createdTimestamp)
                && Objects.equals(comments, other.comments);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields equals compares, so equal objects get equal hashes.
        return Objects.hash(id, name, description, startTimestamp, endTimestamp, totalPrice, imageUrls, createdTimestamp, comments);
    }
}
