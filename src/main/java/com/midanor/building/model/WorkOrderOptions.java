/*
 * Holds the two choice lists of the work-order form as Gson reads them; both start empty, so a
 * reply missing either key still gives an empty list that can be iterated.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Choices of the work-order form: the building's locations and the priorities.
 */
public class WorkOrderOptions implements Serializable {

    private static final long serialVersionUID = 2606600314585523793L;

    @Expose
    @SerializedName("locations")
    private List<Location> locations = new ArrayList<>();

    @Expose
    @SerializedName("priorities")
    private List<Priority> priorities = new ArrayList<>();

    public List<Location> getLocations() {
        return locations;
    }

    public List<Priority> getPriorities() {
        return priorities;
    }

    /**
     * One priority a work order can be given.
     */
    public static class Priority implements Serializable {

        /**
         * Priority carries its own serialVersionUID because its instances are serialized as
         * elements of the outer priorities list; it exposes only getters, so id and name come from
         * the reply.
         */
        private static final long serialVersionUID = 5031864419025873207L;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
