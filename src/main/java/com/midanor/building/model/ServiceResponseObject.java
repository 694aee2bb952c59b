/*
 * Extends Service with a list of image URL strings mapped to the JSON key "imageUrls". Each of
 * equals, hashCode and toString defers to the parent first and then adds the URL list, so the
 * parent's fields always lead in both comparison and printed output.
 */
package com.midanor.building.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceResponseObject extends Service {
	private static final long serialVersionUID = 9134202065264662530L;

	@Expose
	@SerializedName("imageUrls")
	private List<String> imageUrls = new ArrayList<String>();

	public ServiceResponseObject() {
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ServiceResponseObject))
			return false;
		final ServiceResponseObject other = (ServiceResponseObject) o;
		// The inherited comparison runs before the list check, and the URL lists must hold the
		// same strings in the same order.
		return super.equals(other) && ((this.imageUrls == other.imageUrls) || (this.imageUrls != null && this.imageUrls.equals(other.imageUrls)));
	}

	public List<String> getImageUrls() {
		return this.imageUrls;
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + ((this.imageUrls == null) ? 0 : this.imageUrls.hashCode());
		// An empty URL list hashes to 1, giving (31+1)*31 = 992 before super.hashCode() is added.
		return hash * 31 + super.hashCode();
	}

	public void setImageUrls(final List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	@Override
	public String toString() {
		final StringBuilder buffer = new StringBuilder();
		buffer.append(ServiceResponseObject.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
		// Remembers where the field text begins, so the separating comma is skipped when the
		// parent added nothing.
		int sepPos = buffer.length();
		final String otherString = super.toString();
		if (otherString != null) {
			// The parent string is trimmed to the text between its first '[' and last ']'; if that
			// pair is absent it goes in whole.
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
		buffer.append("imageUrls");
		buffer.append('=');
		buffer.append(((this.imageUrls == null) ? "<null>" : this.imageUrls));
		buffer.append(',');
		if (buffer.charAt(buffer.length() - 1) == ',') {
			buffer.setCharAt(buffer.length() - 1, ']');
		} else {
			buffer.append(']');
		}
		return buffer.toString();
	}

}
