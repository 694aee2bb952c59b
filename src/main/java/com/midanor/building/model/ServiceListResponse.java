/*
 * Wraps a list of services for JSON mapping: a total count and a list of ServiceResponseObject
 * entries, each stored under the JSON key named in its @SerializedName. Value equality, hashing
 * and the bracketed debug string are all built from these same two fields, so a field added here
 * must be carried into all three methods to keep equal objects hashing alike.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceListResponse implements Serializable {
	/**
	 * Fixed stream id for Java serialization; changing it stops instances serialized under the old
	 * value from being read back.
	 */
	private static final long serialVersionUID = 8290746915521657159L;

	@Expose
	@SerializedName("total")
	private Long total;

	@Expose
	@SerializedName("services")
	private List<ServiceResponseObject> services = new ArrayList<ServiceResponseObject>();

	public ServiceListResponse() {
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ServiceListResponse))
			return false;
		final ServiceListResponse other = (ServiceListResponse) o;
		// The reference test covers two nulls and a shared object, and equals covers equal values
		// held in distinct objects.
		return ((this.total == other.total) || (this.total != null && this.total.equals(other.total))) && ((this.services == other.services) || (this.services != null && this.services.equals(other.services)));
	}

	public List<ServiceResponseObject> getServices() {
		return this.services;
	}

	public Long getTotal() {
		return this.total;
	}

	@Override
	public int hashCode() {
		int hash = 1;
		// With a null total and an empty list this gives 1*31+0 = 31, then 31*31+1 = 962, since an
		// empty list hashes to 1.
		hash = hash * 31 + ((this.total == null) ? 0 : this.total.hashCode());
		hash = hash * 31 + ((this.services == null) ? 0 : this.services.hashCode());
		return hash;
	}

	public void setServices(final List<ServiceResponseObject> services) {
		this.services = services;
	}

	public void setTotal(final Long total) {
		this.total = total;
	}

	@Override
	public String toString() {
		final StringBuilder buffer = new StringBuilder();
		buffer.append(ServiceListResponse.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
		buffer.append("services");
		buffer.append('=');
		buffer.append(((this.services == null) ? "<null>" : this.services));
		buffer.append(',');
		buffer.append("total");
		buffer.append('=');
		buffer.append(((this.total == null) ? "<null>" : this.total));
		buffer.append(',');
		// The last append is always a comma, so it is overwritten by the closing bracket, giving
		// for example "...[services=[],total=<null>]".
		if (buffer.charAt(buffer.length() - 1) == ',') {
			buffer.setCharAt(buffer.length() - 1, ']');
		} else {
			buffer.append(']');
		}
		return buffer.toString();
	}

}
