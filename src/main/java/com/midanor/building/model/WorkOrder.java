/*
 * Collects the fields of a new work order as the form fills them: the chosen location and priority
 * ids, the residence, the access answer and a free-text description. Every field has a setter and
 * starts null, so the form sets them one by one before the object is sent.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A new work order as the form fills it in. allowAccess tells whether staff may enter the unit.
 */
public class WorkOrder implements Serializable {

    private static final long serialVersionUID = -3324183330097400690L;

    @Expose
    @SerializedName("locationId")
    private String locationId;

    @Expose
    @SerializedName("priorityId")
    private String priorityId;

    @Expose
    @SerializedName("residenceId")
    private String residenceId;

    /**
     * Boxed Boolean, so it stays null until the user answers, which is distinct from an explicit
     * false.
     */
    @Expose
    @SerializedName("allowAccess")
    private Boolean allowAccess;

    @Expose
    @SerializedName("description")
    private String description;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(String priorityId) {
        this.priorityId = priorityId;
    }

    public String getResidenceId() {
        return residenceId;
    }

    public void setResidenceId(String residenceId) {
        this.residenceId = residenceId;
    }

    public Boolean getAllowAccess() {
        return allowAccess;
    }

    public void setAllowAccess(Boolean allowAccess) {
        this.allowAccess = allowAccess;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
