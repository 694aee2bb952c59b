/*
 * Describes a delivery read from JSON, with getters only and value equality. equals and hashCode
 * cover the same eight fields, so two deliveries with equal fields match in hash-based collections
 * and in list comparisons. DeliveryResponseObject extends this class and adds its own fields to
 * both methods through super.equals and super.hashCode. The nested Type enum maps the JSON strings
 * to constants through @SerializedName.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A delivery received at the front desk for a resident.
 */
public class Delivery implements Serializable {

    private static final long serialVersionUID = 542380828401438074L;

    @Expose
    @SerializedName("type")
    private Type type;

    @Expose
    @SerializedName("carrierCompanyName")
    private String carrierCompanyName;

    @Expose
    @SerializedName("carrierCompanyLogoUrl")
    private String carrierCompanyLogoUrl;

    @Expose
    @SerializedName("sender")
    private String sender;

    @Expose
    @SerializedName("trackingNumber")
    private String trackingNumber;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * Boxed, so null when absent; Objects.equals and Objects.hash below treat two nulls as equal.
     */
    @Expose
    @SerializedName("deliveryTimestamp")
    private Long deliveryTimestamp;

    public Type getType() {
        return type;
    }

    public String getCarrierCompanyName() {
        return carrierCompanyName;
    }

    public String getCarrierCompanyLogoUrl() {
        return carrierCompanyLogoUrl;
    }

    public String getSender() {
        return sender;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Long getDeliveryTimestamp() {
        return deliveryTimestamp;
    }

    @Override
    public boolean equals(Object o) {
        // The identity check returns early, and the instanceof test also returns false for null.
        if (o == this) {
            return true;
        } else if (!(o instanceof Delivery)) {
            return false;
        }
        Delivery other = (Delivery) o;
        // Objects.equals compares null-safely, so a field left null by Gson equals a null field in
        // the other object; type is an enum, so its equals compares identity.
        return Objects.equals(type, other.type)
                && Objects.equals(carrierCompanyName, other.carrierCompanyName)
                && Objects.equals(carrierCompanyLogoUrl, other.carrierCompanyLogoUrl)
                && Objects.equals(sender, other.sender)
                && Objects.equals(trackingNumber, other.trackingNumber)
                && Objects.equals(description, other.description)
                && Objects.equals(imageUrl, other.imageUrl)
                && Objects.equals(deliveryTimestamp, other.deliveryTimestamp);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, which keeps equal objects at equal hash codes.
        return Objects.hash(type, carrierCompanyName, carrierCompanyLogoUrl, sender, trackingNumber, description, imageUrl, deliveryTimestamp);
    }

    /**
     * The kind of delivery; the wire value is shown, in lower case, as the subtitle.
     */
    public enum Type {
        @SerializedName("Package")
        PACKAGE("Package"),
        @SerializedName("Letter")
        LETTER("Letter"),
        @SerializedName("Perishable")
        PERISHABLE("Perishable"),
        @SerializedName("Flowers")
        FLOWERS("Flowers"),
        @SerializedName("Other")
        OTHER("Other");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
