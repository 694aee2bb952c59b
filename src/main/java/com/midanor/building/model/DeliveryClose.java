/*
 * Records the pickup details of a delivery as a nullable Long timestamp and a nullable pickedUpBy
 * string, mapped to JSON by Gson and serializable by Java. Both fields are plain get/set values
 * with no validation, so any value, including null, is stored unchanged. equals, hashCode and
 * toString each cover exactly these two fields.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class DeliveryClose implements Serializable {
	private static final long serialVersionUID = -2313436361035519696L;

	@Expose
	@SerializedName("pickupTimestamp")
	private Long pickupTimestamp;

	@Expose
	@SerializedName("pickedUpBy")
	private String pickedUpBy;

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof DeliveryClose)) {
			return false;
		}
		DeliveryClose rhs = (DeliveryClose) obj;
		// A field matches on the same reference, which covers both being null, or on an equal
		// value; String.equals is case-sensitive, so names that differ only in letter case do not
		// match.
		return ((this.pickupTimestamp == rhs.pickupTimestamp)||((this.pickupTimestamp!= null)&&this.pickupTimestamp.equals(rhs.pickupTimestamp)))&&((this.pickedUpBy == rhs.pickedUpBy)||((this.pickedUpBy!= null)&&this.pickedUpBy.equals(rhs.pickedUpBy)));
	}

	/**
	 * @return The pickedUpBy
	 */

	public String getPickedUpBy() {
		return pickedUpBy;
	}

	/**
	 * @return The pickupTimestamp
	 */

	public Long getPickupTimestamp() {
		return pickupTimestamp;
	}

	@Override
	public int hashCode() {
		// Computes (31 + timestamp hash) * 31 + pickedUpBy hash with null counted as 0; when both
		// fields are null this gives 31*31 = 961.
		return ((31 + ((this.pickupTimestamp == null) ? 0 : this.pickupTimestamp.hashCode())) * 31) + ((this.pickedUpBy == null) ? 0 : this.pickedUpBy.hashCode());
	}

	/**
	 * @param pickedUpBy
	 *            The pickedUpBy
	 */
	public void setPickedUpBy(String pickedUpBy) {
		this.pickedUpBy = pickedUpBy;
	}

	/**
	 * @param pickupTimestamp
	 *            The pickupTimestamp
	 */
	public void setPickupTimestamp(Long pickupTimestamp) {
		this.pickupTimestamp = pickupTimestamp;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The identity hash makes equal objects print differently.
		sb.append(DeliveryClose.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this)))
				.append('[');
		sb.append("pickupTimestamp");
		sb.append('=');
		sb.append(((this.pickupTimestamp == null) ? "<null>" : this.pickupTimestamp));
		sb.append(',');
		sb.append("pickedUpBy");
		sb.append('=');
		sb.append(((this.pickedUpBy == null) ? "<null>" : this.pickedUpBy));
		sb.append(',');
		// The trailing comma is replaced by the closing bracket, giving for example
		// ...[pickupTimestamp=<null>,pickedUpBy=<null>].
		if (sb.charAt((sb.length() - 1)) == ',') {
			sb.setCharAt((sb.length() - 1), ']');
		} else {
			sb.append(']');
		}
		return sb.toString();
	}

}
