package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error body of a failed request; userMessage is shown to the user as it is.
 */
public class ErrorResponse implements Serializable {

    private static final long serialVersionUID = -3625798665625069691L;

    @Expose
    @SerializedName("userMessage")
    private String userMessage;

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }
}
