/*
 * Wraps the visitor the server returns after creation under the key visitor; getVisitor() stays
 * null if the reply lacks that key, and setVisitor lets code supply one by hand.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the visitor create request.
 */
public class VisitorResponse implements Serializable {

    private static final long serialVersionUID = -3664512682085089874L;

    @Expose
    @SerializedName("visitor")
    private VisitorResponseObject visitor;

    public VisitorResponseObject getVisitor() {
        return visitor;
    }

    public void setVisitor(VisitorResponseObject visitor) {
        this.visitor = visitor;
    }
}
