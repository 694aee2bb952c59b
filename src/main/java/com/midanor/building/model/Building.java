/*
 * Holds the building record that Gson fills from JSON. Each field is marked @Expose and mapped to
 * its JSON key by @SerializedName, and the getters return the values with no copying or checks.
 * BuildingResponseObject extends this class, so its JSON object carries these keys at the same
 * level as its own. Every list field starts as an empty ArrayList. Gson keeps that empty list when
 * the key is absent, because the implicit no-argument constructor runs first.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A building with its capabilities and offers. timeZone is a Java TimeZone id; the lists are
 * never null, as callers test them with isEmpty().
 */
public class Building implements Serializable {

    /**
     * Fixed so that Java-serialized copies keep loading after unrelated edits; changing it makes
     * stored instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2586417290448037535L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("timeZone")
    private String timeZone;

    @Expose
    @SerializedName("emailAppSupport")
    private String emailAppSupport;

    @Expose
    @SerializedName("capabilities")
    private BuildingCapabilities capabilities;

    @Expose
    @SerializedName("assaAbloyLockServiceCodes")
    private List<String> assaAbloyLockServiceCodes = new ArrayList<>();

    @Expose
    @SerializedName("services")
    private List<ServiceResponseObject> services = new ArrayList<>();

    @Expose
    @SerializedName("amenities")
    private List<AmenityResponseObject> amenities = new ArrayList<>();

    @Expose
    @SerializedName("rewards")
    private List<RewardResponseObject> rewards = new ArrayList<>();

    @Expose
    @SerializedName("fitnessClasses")
    private List<FitnessClassResponseObject> fitnessClasses = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getEmailAppSupport() {
        return emailAppSupport;
    }

    public BuildingCapabilities getCapabilities() {
        return capabilities;
    }

    /**
     * Returns the field itself, not a copy, as the other list getters do, so anything a caller
     * adds or removes shows in this object.
     */
    public List<String> getAssaAbloyLockServiceCodes() {
        return assaAbloyLockServiceCodes;
    }

    public List<ServiceResponseObject> getServices() {
        return services;
    }

    public List<AmenityResponseObject> getAmenities() {
        return amenities;
    }

    public List<RewardResponseObject> getRewards() {
        return rewards;
    }

    public List<FitnessClassResponseObject> getFitnessClasses() {
        return fitnessClasses;
    }
}
