/*
 * Holds one announced visitor's details, which the resident fills through the setters, and
 * compares visitors by value over all five fields. VisitorResponseObject extends it with fields
 * the server assigns and builds its own equality on top of this one.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A visitor announced by a resident. action is the access given: sendUp, permanentSendUp,
 * oneTimeUnitAccess, permanentUnitAccess or noAccess. residenceId is the residence that expects
 * the visitor.
 */
public class Visitor implements Serializable {

    private static final long serialVersionUID = 2102316914989311829L;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("action")
    private String action;

    /**
     * Boxed so that an unset arrival time stays null rather than 0; unboxing it unchecked would
     * throw.
     */
    @Expose
    @SerializedName("arrivalTimestamp")
    private Long arrivalTimestamp;

    @Expose
    @SerializedName("instructions")
    private String instructions;

    @Expose
    @SerializedName("residenceId")
    private String residenceId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getArrivalTimestamp() {
        return arrivalTimestamp;
    }

    public void setArrivalTimestamp(Long arrivalTimestamp) {
        this.arrivalTimestamp = arrivalTimestamp;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getResidenceId() {
        return residenceId;
    }

    public void setResidenceId(String residenceId) {
        this.residenceId = residenceId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Visitor)) {
            return false;
        }
        Visitor other = (Visitor) o;
        // Two visitors are equal only when each of the five fields matches, with two nulls
        // counting as equal through Objects.equals; an object that is not a Visitor is never
        // equal.
        return Objects.equals(name, other.name)
                && Objects.equals(action, other.action)
                && Objects.equals(arrivalTimestamp, other.arrivalTimestamp)
                && Objects.equals(instructions, other.instructions)
                && Objects.equals(residenceId, other.residenceId);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal visitors land in the same
        // bucket of a HashSet or HashMap; changing a field while the visitor sits in one can make
        // lookups miss it.
        return Objects.hash(name, action, arrivalTimestamp, instructions, residenceId);
    }
}
