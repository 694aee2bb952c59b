/*
 * Holds the home screen data read from JSON, with getters only. The lists start empty, while the
 * club, the counts and the key stay null when their keys are absent.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The home screen of one residence: announcements, quick actions, badge counts of new items and
 * the mobile key.
 */
public class Home implements Serializable {

    private static final long serialVersionUID = 1770868910184890208L;

    @Expose
    @SerializedName("announcements")
    private List<Announcement> announcements = new ArrayList<>();

    @Expose
    @SerializedName("actions")
    private List<Action> actions = new ArrayList<>();

    @Expose
    @SerializedName("club")
    private Club club;

    /**
     * The four update counts are boxed Longs, so an absent count is null rather than zero, and
     * unboxing it for display throws NullPointerException.
     */
    @Expose
    @SerializedName("deliveryUpdates")
    private Long deliveryUpdates;

    @Expose
    @SerializedName("visitorUpdates")
    private Long visitorUpdates;

    @Expose
    @SerializedName("workOrderUpdates")
    private Long workOrderUpdates;

    @Expose
    @SerializedName("bookingUpdates")
    private Long bookingUpdates;

    /**
     * Kept as the raw JSON string; nothing in this class parses it.
     */
    @Expose
    @SerializedName("saltoMobileAccessKey")
    private String saltoMobileAccessKey;

    /**
     * Returns the live list, not a copy, as getActions also does.
     */
    public List<Announcement> getAnnouncements() {
        return announcements;
    }

    public List<Action> getActions() {
        return actions;
    }

    /**
     * Null when the JSON has no club.
     */
    public Club getClub() {
        return club;
    }

    public Long getDeliveryUpdates() {
        return deliveryUpdates;
    }

    public Long getVisitorUpdates() {
        return visitorUpdates;
    }

    public Long getWorkOrderUpdates() {
        return workOrderUpdates;
    }

    public Long getBookingUpdates() {
        return bookingUpdates;
    }

    public String getSaltoMobileAccessKey() {
        return saltoMobileAccessKey;
    }
}
