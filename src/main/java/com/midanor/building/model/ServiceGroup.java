/*
 * Groups service entries under a display name; Gson fills both fields from the keys name and
 * services.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Services shown together under one name. Passed in Bundles.
 */
public class ServiceGroup implements Serializable {

    private static final long serialVersionUID = 3343909986551820916L;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Starts as an empty list, and Gson creates the object through its no-argument constructor, so
     * a reply without a services key still gives an empty list rather than null.
     */
    @Expose
    @SerializedName("services")
    private List<ServiceResponseObject> services = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ServiceResponseObject> getServices() {
        return services;
    }

    public void setServices(List<ServiceResponseObject> services) {
        this.services = services;
    }
}
