package com.midanor.building.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A vehicle of the user, parked at one building. Passed in Bundles.
 */
public class VehicleResponseObject extends VehicleBaseObject {

    private static final long serialVersionUID = -885946318291543740L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("buildingId")
    private String buildingId;

    public String getId() {
        return id;
    }

    public String getBuildingId() {
        return buildingId;
    }
}
