package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the user request. Kept in the session store and passed in Bundles.
 */
public class UserResponse implements Serializable {

    private static final long serialVersionUID = 2334804477438267776L;

    @Expose
    @SerializedName("user")
    private UserResponseObject user;

    public UserResponseObject getUser() {
        return user;
    }

    public void setUser(UserResponseObject user) {
        this.user = user;
    }
}
