/*
 * Wraps the visitor list of one reply under the key visitors.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the visitor list request: every visitor of a residence.
 */
public class VisitorListResponse implements Serializable {

    private static final long serialVersionUID = 4172248016582191922L;

    /**
     * Initialised empty, and Gson constructs the object through the no-argument constructor, so a
     * reply lacking the key yields an empty list that callers can iterate without a null check.
     */
    @Expose
    @SerializedName("visitors")
    private List<VisitorResponseObject> visitors = new ArrayList<>();

    public List<VisitorResponseObject> getVisitors() {
        return visitors;
    }

    public void setVisitors(List<VisitorResponseObject> visitors) {
        this.visitors = visitors;
    }
}
