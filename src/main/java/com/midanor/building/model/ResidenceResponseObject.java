package com.midanor.building.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A residence as the user request lists it, with the name of its building.
 */
public class ResidenceResponseObject extends Residence {

    private static final long serialVersionUID = -1090135567097003711L;

    @Expose
    @SerializedName("buildingName")
    private String buildingName;

    public String getBuildingName() {
        return buildingName;
    }
}
