package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Membership club of the user; color is hex without '#'.
 */
public class Club implements Serializable {

    private static final long serialVersionUID = -4034043573555599739L;

    @Expose
    @SerializedName("color")
    private String color;

    public String getColor() {
        return color;
    }
}
