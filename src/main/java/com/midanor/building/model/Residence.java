/*
 * Carries a residence's id, its number and the id of its building, read from JSON by Gson. There
 * are getters only, so the values come from deserialization; ResidenceResponseObject adds the
 * building's name on top of them.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A unit of a building that a user lives in.
 */
public class Residence implements Serializable {

    private static final long serialVersionUID = -4531540329019801238L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("number")
    private String number;

    @Expose
    @SerializedName("buildingId")
    private String buildingId;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getBuildingId() {
        return buildingId;
    }
}
