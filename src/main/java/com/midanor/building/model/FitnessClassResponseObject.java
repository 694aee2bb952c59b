/*
 * Describes a fitness class read from JSON, with getters only; the nested Recurring enum maps the
 * JSON repeat rule to constants through @SerializedName.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A class held at a fitness amenity; recurring says how it repeats after the first date.
 */
public class FitnessClassResponseObject implements Serializable {

    private static final long serialVersionUID = 1101297686887717239L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * Stored as the JSON string, with no parsing or format check.
     */
    @Expose
    @SerializedName("borderColor")
    private String borderColor;

    /**
     * Both timestamps are boxed Longs and are null when absent; nothing in this class checks that
     * the end follows the start.
     */
    @Expose
    @SerializedName("startTimestamp")
    private Long startTimestamp;

    @Expose
    @SerializedName("endTimestamp")
    private Long endTimestamp;

    @Expose
    @SerializedName("amenityName")
    private String amenityName;

    /**
     * Null when the key is missing or the string matches no constant. That null is different from
     * NONE, so readers must handle both.
     */
    @Expose
    @SerializedName("recurring")
    private Recurring recurring;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    public String getAmenityName() {
        return amenityName;
    }

    public Recurring getRecurring() {
        return recurring;
    }

    /**
     * How often a class repeats.
     */
    public enum Recurring {
        @SerializedName("none")
        NONE("none"),
        @SerializedName("daily")
        DAILY("daily"),
        @SerializedName("weekly")
        WEEKLY("weekly"),
        @SerializedName("monthly")
        MONTHLY("monthly"),
        @SerializedName("yearly")
        YEARLY("yearly");

        private final String value;

        Recurring(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
