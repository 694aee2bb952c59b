/*
 * Describes one reward as Gson reads it: identity, name, category and text, image and icon
 * addresses, a border colour string, an optional map position and a link. Every field is read-only
 * from outside, so instances are filled only by Gson or by Java deserialization.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A partner's reward offered to the building's residents.
 */
public class RewardResponseObject implements Serializable {

    private static final long serialVersionUID = 2758613530448171324L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("category")
    private String category;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;

    @Expose
    @SerializedName("borderColor")
    private String borderColor;

    /**
     * Boxed Double rather than double, so a reward without a position keeps null instead of 0.0,
     * which would be a real point; check both lat and lng for null before using them.
     */
    @Expose
    @SerializedName("lat")
    private Double lat;

    @Expose
    @SerializedName("lng")
    private Double lng;

    @Expose
    @SerializedName("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getUrl() {
        return url;
    }
}
