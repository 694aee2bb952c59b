/*
 * Wraps the single work order that Gson reads from the response body's "workOrder" key; the
 * @Expose mark keeps that field when Gson is set to skip unexposed fields.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the work-order create request.
 */
public class WorkOrderResponse implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -3420291454363050407L;

    @Expose
    @SerializedName("workOrder")
    private WorkOrderResponseObject workOrder;

    public WorkOrderResponseObject getWorkOrder() {
        return workOrder;
    }

    public void setWorkOrder(WorkOrderResponseObject workOrder) {
        this.workOrder = workOrder;
    }
}
