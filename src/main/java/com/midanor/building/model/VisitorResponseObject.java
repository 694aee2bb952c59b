/*
 * Extends the visitor with the server's id, an image address and its comment thread, and widens
 * equality and hashing to cover them.
 */
package com.midanor.building.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A visitor as the visitor requests answer it.
 */
public class VisitorResponseObject extends Visitor {

    private static final long serialVersionUID = -603148293962760923L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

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

    public String getImageUrl() {
        return imageUrl;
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
        } else if (!(o instanceof VisitorResponseObject)) {
            return false;
        }
        VisitorResponseObject other = (VisitorResponseObject) o;
        // Equal only when the inherited five fields and id, imageUrl and comments all match; the
        // comment lists compare through List.equals, so order and each element's equals count.
        return super.equals(other)
                && Objects.equals(id, other.id)
                && Objects.equals(imageUrl, other.imageUrl)
                && Objects.equals(comments, other.comments);
    }

    @Override
    public int hashCode() {
        // Folds the parent's hash in with the three new fields, keeping hashCode consistent with
        // this equals.
        return Objects.hash(super.hashCode(), id, imageUrl, comments);
    }
}
