/*
 * Serializable Gson model of an announcement. Only comments can be replaced after reading; every
 * other field has a getter only. The signed-in screens share an announcement and add it to the
 * calendar from these fields. The lists start empty and stay so when their key is absent, but an
 * explicit null in the JSON sets them to null.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A post on the home screen. At most one of amenityId, serviceId, rewardId and fitnessClassId
 * links it to an offer of the building.
 */
public class Announcement implements Serializable {

    private static final long serialVersionUID = 3679338830419405211L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName("borderColor")
    private String borderColor;

    /**
     * Boxed, so both event timestamps are null for an announcement that is not an event.
     */
    @Expose
    @SerializedName("eventStartTimestamp")
    private Long eventStartTimestamp;

    @Expose
    @SerializedName("eventEndTimestamp")
    private Long eventEndTimestamp;

    /**
     * Replaced as a whole by setComments, which takes the given list as is.
     */
    @Expose
    @SerializedName("comments")
    private List<Comment> comments = new ArrayList<>();

    /**
     * The tappable actions shown with the announcement, each typed by Action.Type.
     */
    @Expose
    @SerializedName("actions")
    private List<Action> actions = new ArrayList<>();

    /**
     * An id string only; the linked object itself is not held here.
     */
    @Expose
    @SerializedName("amenityId")
    private String amenityId;

    @Expose
    @SerializedName("serviceId")
    private String serviceId;

    @Expose
    @SerializedName("rewardId")
    private String rewardId;

    @Expose
    @SerializedName("fitnessClassId")
    private String fitnessClassId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public Long getEventStartTimestamp() {
        return eventStartTimestamp;
    }

    public Long getEventEndTimestamp() {
        return eventEndTimestamp;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Action> getActions() {
        return actions;
    }

    public String getAmenityId() {
        return amenityId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getRewardId() {
        return rewardId;
    }

    public String getFitnessClassId() {
        return fitnessClassId;
    }
}
