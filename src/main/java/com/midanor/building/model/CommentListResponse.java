/*
 * Holds the comments returned under the JSON key "comments". The list starts empty, so a missing
 * key yields no comments. The setter replaces the list instance rather than copying into it.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the comment list request.
 */
public class CommentListResponse implements Serializable {

    private static final long serialVersionUID = -4389128761406080249L;

    @Expose
    @SerializedName("comments")
    private List<Comment> comments = new ArrayList<>();

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
