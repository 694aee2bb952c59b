/*
 * Holds one work order as the server reports it, with a creation time, an optional image and a
 * comment thread, and compares work orders by value across all seven fields. Setters cover every
 * field except imageUrl, which only deserialization fills.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A work order as the work-order requests answer it; location is the location's name and status
 * its label, e.g. "Open".
 */
public class WorkOrderResponseObject implements Serializable {

    private static final long serialVersionUID = 3571863916634340791L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("location")
    private String location;

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Boxed Long, so a missing creation time stays null; unboxing it into a long without a check
     * would throw.
     */
    @Expose
    @SerializedName("created")
    private Long created;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Empty by default, so code can add to getComments() directly; setComments replaces the whole
     * list.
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof WorkOrderResponseObject)) {
            return false;
        }
        WorkOrderResponseObject other = (WorkOrderResponseObject) o;
        // Equal only when id, location, status, created, imageUrl, description and comments all
        // match, nulls counting as equal; two copies of one id with different statuses are
        // therefore unequal.
        return Objects.equals(id, other.id)
                && Objects.equals(location, other.location)
                && Objects.equals(status, other.status)
                && Objects.equals(created, other.created)
                && Objects.equals(imageUrl, other.imageUrl)
                && Objects.equals(description, other.description)
                && Objects.equals(comments, other.comments);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields, so a changed status or an added comment changes the hash;
        // mutating an instance while it is a HashSet member can make lookups miss it.
        return Objects.hash(id, location, status, created, imageUrl, description, comments);
    }
}
