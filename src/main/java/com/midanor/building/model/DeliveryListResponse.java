/*
 * Carries a list of DeliveryResponseObject entries and a separate total count, for Gson mapping
 * and Java serialization. The list starts empty and is replaced whole by the setter, and equals,
 * hashCode and toString all cover both fields.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class DeliveryListResponse implements Serializable {

	private static final long serialVersionUID = -6318465624017560843L;

	@Expose
	@SerializedName("deliveries")
	private List<DeliveryResponseObject> deliveries = new ArrayList<DeliveryResponseObject>();

	@Expose
	@SerializedName("total")
	private Long total;

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof DeliveryListResponse)) {
			return false;
		}
		DeliveryListResponse rhs = (DeliveryListResponse) obj;
		// Compares total before the list, so differing totals skip the element-by-element list
		// comparison, which relies on each DeliveryResponseObject's own equals.
		return ((this.total == rhs.total)||((this.total!= null)&&this.total.equals(rhs.total)))&&((this.deliveries == rhs.deliveries)||((this.deliveries!= null)&&this.deliveries.equals(rhs.deliveries)));
	}

	/**
	 * @return The deliveries
	 */
	public List<DeliveryResponseObject> getDeliveries() {
		// Returns the live list rather than a copy, so changes made through it alter this
		// response.
		return deliveries;
	}

	/**
	 * @return The total
	 */
	public Long getTotal() {
		return total;
	}

	@Override
	public int hashCode() {
		// Hashes total first and then the list, matching the field set that equals uses; with a
		// null total and an empty list the result is 31*31 + 1 = 962.
		return ((31+((this.total == null)?0 :this.total.hashCode()))*31)+((this.deliveries == null)?0 :this.deliveries.hashCode());
	}

	/**
	 * @param deliveries
	 *            The deliveries
	 */
	public void setDeliveries(List<DeliveryResponseObject> deliveries) {
		// Stores the caller's reference without copying it, so null is accepted and later changes
		// to that list show up here.
		this.deliveries = deliveries;
	}

	/**
	 * @param total
	 *            The total
	 */
	public void setTotal(Long total) {
		this.total = total;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(DeliveryListResponse.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
		sb.append("deliveries");
		sb.append('=');
		sb.append(((this.deliveries == null) ?"<null>":this.deliveries));
		sb.append(',');
		sb.append("total");
		sb.append('=');
		sb.append(((this.total == null) ?"<null>":this.total));
		sb.append(',');
		if (sb.charAt((sb.length()-1)) == ',') {
			sb.setCharAt((sb.length()-1), ']');
		} else {
			sb.append(']');
		}
		return sb.toString();
	}

}
