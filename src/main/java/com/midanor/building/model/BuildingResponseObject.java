/*
 * Extends Building with the display data of the building answer: pictures, links, groups, contacts
 * and work-order choices, all read through getters only. Gson reads the superclass fields together
 * with these, so the JSON is one flat object. A JSON key declared in both classes would make Gson
 * reject the class.
 */
package com.midanor.building.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The building as the building request answers it: the Building plus its pictures, links, groups,
 * contacts and the choices of the work-order form.
 */
public class BuildingResponseObject extends Building {

    /**
     * Separate from Building's own serialVersionUID, because Java serialization checks each class
     * in the chain against its own value.
     */
    private static final long serialVersionUID = -254780067919407928L;

    @Expose
    @SerializedName("logoUrl")
    private String logoUrl;

    @Expose
    @SerializedName("imageUrls")
    private List<String> imageUrls = new ArrayList<>();

    @Expose
    @SerializedName("staffListUrl")
    private String staffListUrl;

    @Expose
    @SerializedName("payRentUrl")
    private String payRentUrl;

    @Expose
    @SerializedName("serviceGroups")
    private List<ServiceGroup> serviceGroups = new ArrayList<>();

    @Expose
    @SerializedName("amenityGroups")
    private List<AmenityGroup> amenityGroups = new ArrayList<>();

    @Expose
    @SerializedName("contacts")
    private List<Contact> contacts = new ArrayList<>();

    /**
     * Unlike the lists, this field has no initializer and stays null when the key is missing.
     */
    @Expose
    @SerializedName("workOrderOptions")
    private WorkOrderOptions workOrderOptions;

    public String getLogoUrl() {
        return logoUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getStaffListUrl() {
        return staffListUrl;
    }

    public String getPayRentUrl() {
        return payRentUrl;
    }

    public List<ServiceGroup> getServiceGroups() {
        return serviceGroups;
    }

    public List<AmenityGroup> getAmenityGroups() {
        return amenityGroups;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public WorkOrderOptions getWorkOrderOptions() {
        return workOrderOptions;
    }
}
