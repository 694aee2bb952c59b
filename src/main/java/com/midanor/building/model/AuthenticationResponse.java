/*
 * Gson model of the authenticate answer, with getters and setters for the session token and user
 * id. Each field is null when its key is missing.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of authenticate: the session token and the id of the signed-in user.
 */
public class AuthenticationResponse implements Serializable {

    private static final long serialVersionUID = 2641765841802900232L;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("userId")
    private String userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
