/*
 * Wraps the device under the JSON key "device"; getDevice returns null when the key is absent,
 * because the field has no initializer.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the device requests.
 */
public class DeviceResponse implements Serializable {

    private static final long serialVersionUID = -3654503540146076798L;

    @Expose
    @SerializedName("device")
    private Device device;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
