/*
 * Holds one staff contact read from JSON and exposed through getters only; phoneType is a nested
 * enum whose constants map to the JSON strings by @SerializedName.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A contact of the building staff; phoneType tells whether the phone takes calls, texts or both.
 */
public class Contact implements Serializable {

    private static final long serialVersionUID = 716129350297054934L;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Gson sets this to null for a missing key or for a string that matches no constant, such as
     * "sms", so readers must expect null.
     */
    @Expose
    @SerializedName("phoneType")
    private PhoneType phoneType;

    public String getTitle() {
        return title;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public PhoneType getPhoneType() {
        return phoneType;
    }

    /**
     * What the phone number of a contact takes.
     */
    public enum PhoneType {
        @SerializedName("call")
        CALL("call"),
        @SerializedName("text")
        TEXT("text"),
        @SerializedName("callAndText")
        CALL_AND_TEXT("callAndText");

        private final String value;

        PhoneType(String value) {
            this.value = value;
        }

        /**
         * value() gives the JSON spelling, such as "callAndText"; toString() is not overridden and
         * gives the constant name, "CALL_AND_TEXT".
         */
        public String value() {
            return value;
        }
    }
}
