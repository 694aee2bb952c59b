/*
 * Holds who reported an offensive comment and why, as three strings that Gson reads and writes
 * under the same JSON keys; the setters let the reporting code fill an instance before it is sent.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's report of an offensive comment.
 */
public class Report implements Serializable {

    /**
     * Kept fixed so that Java serialization of a stored Report keeps matching; changing it makes
     * earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = -3117517909642907626L;

    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("userFullname")
    private String userFullname;

    @Expose
    @SerializedName("reason")
    private String reason;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserFullname() {
        return userFullname;
    }

    public void setUserFullname(String userFullname) {
        this.userFullname = userFullname;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
