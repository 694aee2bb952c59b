/*
 * Holds the single home value of a response, bound to the JSON key "home" through Gson
 * annotations, with equals and hashCode based only on that value and a toString in
 * ClassName@hex[home=value] form.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeResponse implements Serializable {

    /**
     * Fixes the Java serialization identity; changing it stops earlier serialized instances from
     * reading back.
     */
    private final static long serialVersionUID = -4933421253432086873L;

    @Expose
    @SerializedName("home")
    private Home home;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof HomeResponse)) {
            return false;
        } else if (this.home != ((HomeResponse) o).home && (this.home == null || !this.home.equals(((HomeResponse) o).home))) {
            return false;
        }

        return true;
    }

    public Home getHome() {
        return home;
    }

    @Override
    public int hashCode() {
        byte one = 1;
        // Starts from 31 and adds the home hash without a further multiply, so a null home gives
        // 31.
        int result = 31 * one;
        Home field = this.home;
        int fieldHash;
        if (field == null) {
            fieldHash = 0;
        } else {
            fieldHash = field.hashCode();
        }

        return result + fieldHash;
    }

    public void setHome(Home home) {
        this.home = home;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        String className = HomeResponse.class.getName();
        builder.append(className).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        StringBuilder entry = builder.append("home").append('=');
        Object value;
        if (this.home == null) {
            value = "<null>";
        } else {
            value = this.home;
        }

        entry.append(value).append(',');
        if (builder.charAt(builder.length() - 1) == 44) {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }

        return builder.toString();
    }
}
