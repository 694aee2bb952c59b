/*
 * Serializes to a JSON object with the single key "email"; the address is stored as given, with no
 * format check.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the forgot-password request.
 */
public class Email implements Serializable {

    private static final long serialVersionUID = 3855745970922981557L;

    @Expose
    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
