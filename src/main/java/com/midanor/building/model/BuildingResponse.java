/*
 * Wraps the building under the JSON key "building"; the setter places a BuildingResponseObject
 * here before the response is serialized.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the building request, cached in the session store.
 */
public class BuildingResponse implements Serializable {

    /**
     * Must stay unchanged for cached copies to deserialize.
     */
    private static final long serialVersionUID = -3343494511720317944L;

    @Expose
    @SerializedName("building")
    private BuildingResponseObject building;

    public BuildingResponseObject getBuilding() {
        return building;
    }

    public void setBuilding(BuildingResponseObject building) {
        this.building = building;
    }
}
