/*
 * Extends Service with a list of image id strings sent under the JSON key "imageIds". Equality,
 * hashing and the text form each stack this list onto the parent's version: equals needs
 * super.equals to pass first, hashCode folds super.hashCode in last, and toString splices the
 * parent's bracketed field list ahead of its own field.
 */
package com.midanor.building.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceRequestObject extends Service {
	private static final long serialVersionUID = -6703260737014815368L;

	@Expose
	@SerializedName("imageIds")
	private List<String> imageIds = new ArrayList<String>();

	public ServiceRequestObject() {
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ServiceRequestObject))
			return false;
		final ServiceRequestObject other = (ServiceRequestObject) o;
		// Both the inherited state and the id list must match, and the list comparison is
		// order-sensitive.
		return super.equals(other) && ((this.imageIds == other.imageIds) || (this.imageIds != null && this.imageIds.equals(other.imageIds)));
	}

	public List<String> getImageIds() {
		return this.imageIds;
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + ((this.imageIds == null) ? 0 : this.imageIds.hashCode());
		// With an empty id list this is (31+1)*31 = 992 plus super.hashCode().
		return hash * 31 + super.hashCode();
	}

	public void setImageIds(final List<String> imageIds) {
		this.imageIds = imageIds;
	}

	@Override
	public String toString() {
		final StringBuilder buffer = new StringBuilder();
		buffer.append(ServiceRequestObject.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
		// Marks the position right after the opening bracket, so a comma is added later only if
		// the parent text put something there.
		int sepPos = buffer.length();
		final String otherString = super.toString();
		if (otherString != null) {
			// Keeps what lies between the first '[' and the last ']', so a parent string such as
			// "A@1f[x=1]" contributes "x=1"; with no such pair the whole string is appended.
			final int begin = otherString.indexOf('[');
			final int end = otherString.lastIndexOf(']');
			if (begin >= 0 && end > begin) {
				buffer.append(otherString, begin + 1, end);
			} else {
				buffer.append(otherString);
			}
		}
		if (buffer.length() > sepPos) {
			buffer.append(',');
		}
		buffer.append("imageIds");
		buffer.append('=');
		buffer.append(((this.imageIds == null) ? "<null>" : this.imageIds));
		buffer.append(',');
		if (buffer.charAt(buffer.length() - 1) == ',') {
			buffer.setCharAt(buffer.length() - 1, ']');
		} else {
			buffer.append(']');
		}
		return buffer.toString();
	}

}
