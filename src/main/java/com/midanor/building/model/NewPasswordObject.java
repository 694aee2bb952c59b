/*
 * Serializes to a JSON object with the single key "password"; the value is held as a plain String,
 * with no length or strength check.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the change-password request.
 */
public class NewPasswordObject implements Serializable {

    private static final long serialVersionUID = -2738188791186475579L;

    @Expose
    @SerializedName("password")
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
