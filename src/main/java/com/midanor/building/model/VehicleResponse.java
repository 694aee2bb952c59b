/*
 * Wraps the single vehicle under the JSON key vehicle, so a reply like {"vehicle":{...}} maps to
 * getVehicle(); a reply without that key leaves it null.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a car request.
 */
public class VehicleResponse implements Serializable {

    private static final long serialVersionUID = 3268540908312084073L;

    @Expose
    @SerializedName("vehicle")
    private VehicleResponseObject vehicle;

    public VehicleResponseObject getVehicle() {
        return vehicle;
    }

    public void setVehicle(VehicleResponseObject vehicle) {
        this.vehicle = vehicle;
    }
}
