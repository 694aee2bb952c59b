/*
 * Holds a device registration as JSON carries it, with plain getters and setters and no checks on
 * any value.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The phone registered for push messages and mobile keys.
 */
public class Device implements Serializable {

    private static final long serialVersionUID = 2332535748672074103L;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * externalDeviceToken and deviceToken have setters but no getters, so their values leave the
     * object only through JSON or Java serialization.
     */
    @Expose
    @SerializedName("externalDeviceToken")
    private String externalDeviceToken;

    @Expose
    @SerializedName("deviceToken")
    private String deviceToken;

    @Expose
    @SerializedName("invitationCode")
    private String invitationCode;

    @Expose
    @SerializedName("sollaviaDeviceId")
    private String sollaviaDeviceId;

    @Expose
    @SerializedName("sollaviaToken")
    private String sollaviaToken;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setExternalDeviceToken(String externalDeviceToken) {
        this.externalDeviceToken = externalDeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getSollaviaDeviceId() {
        return sollaviaDeviceId;
    }

    public void setSollaviaDeviceId(String sollaviaDeviceId) {
        this.sollaviaDeviceId = sollaviaDeviceId;
    }

    public String getSollaviaToken() {
        return sollaviaToken;
    }

    public void setSollaviaToken(String sollaviaToken) {
        this.sollaviaToken = sollaviaToken;
    }
}
