/*
 * Gson model of an action, read back through getters only, as the model has no setters. Only
 * @Expose fields are mapped, each under its @SerializedName key. Type pairs each constant with the
 * string used on the wire, for JSON and for lookups by string such as the list map of
 * NotificationReceiver. A type string not listed in Type comes back as null with Gson's enum
 * handling.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tappable action of an announcement, amenity, service or the home screen. content is what
 * the type acts on (a URL, phone number, address, ...); backgroundColor is hex without '#'.
 * Passed in Intents and Bundles.
 */
public class Action implements Serializable {

    /**
     * Fixed so that a copy serialized into a Bundle reads back as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -3094568073826622061L;

    @Expose
    @SerializedName("type")
    private Type type;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;

    @Expose
    @SerializedName("backgroundColor")
    private String backgroundColor;

    /**
     * Boxed, so it is null when the JSON has no minimumFontSize.
     */
    @Expose
    @SerializedName("minimumFontSize")
    private Double minimumFontSize;

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public Double getMinimumFontSize() {
        return minimumFontSize;
    }

    /**
     * What an action does. The wire value is the camel-cased name, e.g. "requestCar".
     */
    public enum Type {
        @SerializedName("url")
        URL("url"),
        @SerializedName("text")
        TEXT("text"),
        @SerializedName("call")
        CALL("call"),
        @SerializedName("attachment")
        ATTACHMENT("attachment"),
        @SerializedName("email")
        EMAIL("email"),
        @SerializedName("directions")
        DIRECTIONS("directions"),
        @SerializedName("documents")
        DOCUMENTS("documents"),
        @SerializedName("requestCar")
        REQUEST_CAR("requestCar"),
        @SerializedName("requestVehicle")
        REQUEST_VEHICLE("requestVehicle"),
        @SerializedName("deliveries")
        DELIVERIES("deliveries"),
        @SerializedName("visitors")
        VISITORS("visitors"),
        @SerializedName("workOrders")
        WORK_ORDERS("workOrders"),
        @SerializedName("bookings")
        BOOKINGS("bookings"),
        @SerializedName("payRent")
        PAY_RENT("payRent"),
        @SerializedName("settings")
        SETTINGS("settings"),
        @SerializedName("announcement")
        ANNOUNCEMENT("announcement"),
        @SerializedName("rsvp")
        RSVP("rsvp"),
        @SerializedName("cancelRsvp")
        CANCEL_RSVP("cancelRsvp");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

        /**
         * Returns the wire value rather than the constant name, so string conversion gives
         * "workOrders", not "WORK_ORDERS".
         */
        @Override
        public String toString() {
            return value;
        }
    }
}
