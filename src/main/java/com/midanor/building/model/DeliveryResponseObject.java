/*
 * Adds the server id, the creation time and the comment list to a Delivery, and extends its
 * equality to cover these fields.
 */
package com.midanor.building.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A delivery as the delivery list answers it.
 */
public class DeliveryResponseObject extends Delivery {

    private static final long serialVersionUID = 2688524688295720141L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("created")
    private Long created;

    @Expose
    @SerializedName("comments")
    private List<Comment> comments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getCreated() {
        return created;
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
        } else if (!(o instanceof DeliveryResponseObject)) {
            return false;
        }
        DeliveryResponseObject other = (DeliveryResponseObject) o;
        // super.equals compares the eight Delivery fields first. comments is compared with
        // List.equals, element by element, using Comment.equals. Comment does not override equals,
        // so two lists match only when both are empty or both hold the same Comment instances.
        return super.equals(other)
                && Objects.equals(id, other.id)
                && Objects.equals(created, other.created)
                && Objects.equals(comments, other.comments);
    }

    @Override
    public int hashCode() {
        // Folds the superclass hash in as one value, together with the same fields that equals
        // uses.
        return Objects.hash(super.hashCode(), id, created, comments);
    }
}
