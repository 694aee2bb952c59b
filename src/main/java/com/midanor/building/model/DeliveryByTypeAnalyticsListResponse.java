/*
 * Wraps a list of DeliveryByTypeAnalytics entries together with a separate total, for Gson mapping
 * and Java serialization. The list starts as an empty ArrayList, so a new instance has an empty
 * list rather than null; only passing null to the setter makes it null, and equals, hashCode and
 * toString all handle that case. No code here ties total to the size of the list.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class DeliveryByTypeAnalyticsListResponse implements Serializable {

	private static final long serialVersionUID = 5297386038559878515L;

	@Expose
	@SerializedName("deliveryByTypeAnalytics")
	private List<DeliveryByTypeAnalytics> deliveryByTypeAnalytics = new ArrayList<DeliveryByTypeAnalytics>();

	@Expose
	@SerializedName("total")
	private Long total;

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof DeliveryByTypeAnalyticsListResponse)) {
			return false;
		}
		DeliveryByTypeAnalyticsListResponse rhs = (DeliveryByTypeAnalyticsListResponse) obj;
		// List.equals compares the lists element by element and in order through
		// DeliveryByTypeAnalytics.equals, so the same entries in a different order make two
		// responses unequal.
		return (( this.deliveryByTypeAnalytics == rhs.deliveryByTypeAnalytics)||((this.deliveryByTypeAnalytics!= null)&&this.deliveryByTypeAnalytics.equals(rhs.deliveryByTypeAnalytics)))&&((this.total == rhs.total)||((this.total!= null)&&this.total.equals(rhs.total)));
	}

	/**
	 * @return The deliveryByTypeAnalytics
	 */
	public List<DeliveryByTypeAnalytics> getDeliveryByTypeAnalytics() {
		// Returns the live list rather than a copy, so adding to it changes this response and its
		// equals and hashCode.
		return deliveryByTypeAnalytics;
	}

	/**
	 * @return The total
	 */
	public Long getTotal() {
		return total;
	}

	@Override
	public int hashCode() {
		// Combines the same two fields as equals; with an empty list (whose hash is 1) and a null
		// total the result is (31+1)*31+0 = 992.
		return ((31+((this.deliveryByTypeAnalytics == null)?0 :this.deliveryByTypeAnalytics.hashCode()))*31)+((this.total == null)?0 :this.total.hashCode());
	}

	/**
	 * @param deliveryByTypeAnalytics
	 *            The deliveryByTypeAnalytics
	 */
	public void setDeliveryByTypeAnalytics(List<DeliveryByTypeAnalytics> deliveryByTypeAnalytics) {
		// Stores the caller's list reference without copying it.
		this.deliveryByTypeAnalytics = deliveryByTypeAnalytics;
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
		sb.append(DeliveryByTypeAnalyticsListResponse.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
		sb.append("deliveryByTypeAnalytics");
		sb.append('=');
		sb.append(((this.deliveryByTypeAnalytics == null) ?"<null>":this.deliveryByTypeAnalytics));
		sb.append(',');
		sb.append("total");
		sb.append('=');
		sb.append(((this.total == null) ?"<null>":this.total));
		sb.append(',');
		// The trailing comma becomes the closing bracket; the list prints through each element's
		// toString.
		if (sb.charAt((sb.length()-1)) == ',') {
			sb.setCharAt((sb.length()-1), ']');
		} else {
			sb.append(']');
		}
		return sb.toString();
	}

}
