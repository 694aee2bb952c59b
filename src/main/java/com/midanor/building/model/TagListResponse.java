/*
 * Holds a tag collection for JSON mapping: a total count and a set of tags of any type under the
 * keys "total" and "tags". The set keeps insertion order and drops duplicates, while equals,
 * hashCode and the debug string all derive from the same two fields.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagListResponse implements Serializable {
	private static final long serialVersionUID = -5298304524640260933L;

	@Expose
	@SerializedName("total")
	private Long total;

	/**
	 * A LinkedHashSet keeps tags in insertion order and drops duplicates; elements are typed
	 * Object, so any value may be stored.
	 */
	@Expose
	@SerializedName("tags")
	private Set<Object> tags = new LinkedHashSet<Object>();

	public TagListResponse() {
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof TagListResponse))
			return false;
		final TagListResponse other = (TagListResponse) o;
		// Set equality ignores element order, so two instances holding the same tags added in
		// different orders compare equal.
		return ((this.total == other.total) || (this.total != null && this.total.equals(other.total))) && ((this.tags == other.tags) || (this.tags != null && this.tags.equals(other.tags)));
	}

	public Set<Object> getTags() {
		return this.tags;
	}

	public Long getTotal() {
		return this.total;
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + ((this.total == null) ? 0 : this.total.hashCode());
		// An empty set hashes to 0, so a null total with no tags gives 31*31+0 = 961; a null set
		// also adds 0 and hashes the same.
		hash = hash * 31 + ((this.tags == null) ? 0 : this.tags.hashCode());
		return hash;
	}

	public void setTags(final Set<Object> tags) {
		this.tags = tags;
	}

	public void setTotal(final Long total) {
		this.total = total;
	}

	@Override
	public String toString() {
		final StringBuilder buffer = new StringBuilder();
		buffer.append(TagListResponse.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
		buffer.append("tags");
		buffer.append('=');
		buffer.append(((this.tags == null) ? "<null>" : this.tags));
		buffer.append(',');
		buffer.append("total");
		buffer.append('=');
		buffer.append(((this.total == null) ? "<null>" : this.total));
		buffer.append(',');
		// The trailing comma after the last field is turned into the closing bracket.
		if (buffer.charAt(buffer.length() - 1) == ',') {
			buffer.setCharAt(buffer.length() - 1, ']');
		} else {
			buffer.append(']');
		}
		return buffer.toString();
	}

}
