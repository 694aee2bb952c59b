/*
 * Holds the brand, model and valet ticket number of a vehicle, each a string filled by Gson and
 * exposed only through getters; VehicleResponseObject adds the vehicle's id and building id.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A resident's vehicle as the valet knows it.
 */
public class VehicleBaseObject implements Serializable {

    private static final long serialVersionUID = -3957832340910279847L;

    @Expose
    @SerializedName("brand")
    private String brand;

    @Expose
    @SerializedName("model")
    private String model;

    @Expose
    @SerializedName("ticketNumber")
    private String ticketNumber;

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }
}
