/*
 * Carries one page of work orders together with the overall total, so a caller can tell how many
 * remain: with 20 loaded and a total of 45, 25 are still to fetch.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of work orders and the count of all of them.
 */
public class WorkOrderListResponse implements Serializable {

    private static final long serialVersionUID = -4051913414707347013L;

    @Expose
    @SerializedName("workOrders")
    private List<WorkOrderResponseObject> workOrders = new ArrayList<>();

    /**
     * Boxed Long, so a reply without total gives null rather than 0.
     */
    @Expose
    @SerializedName("total")
    private Long total;

    public List<WorkOrderResponseObject> getWorkOrders() {
        return workOrders;
    }

    public void setWorkOrders(List<WorkOrderResponseObject> workOrders) {
        this.workOrders = workOrders;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
