/*
 * Carries one social media entry as seven nullable values, a profile name and image, post text, a
 * media link, a timestamp and an icon link and colour, each bound by @SerializedName to the JSON
 * key of the same name. No constructor is declared, so the default one leaves every field null
 * until a setter or the JSON mapper fills it. Equality and hashing test the seven fields in one
 * shared order, while toString prints them in declaration order; any field added must go into all
 * three methods, or equal objects could hash differently.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialMediaData implements Serializable {
	/**
	 * Fixed serialization id; altering it makes streams written with the old value unreadable by
	 * this class.
	 */
	private static final long serialVersionUID = -2150054579656608244L;

	@Expose
	@SerializedName("profileName")
	private String profileName;

	@Expose
	@SerializedName("profileImageUrl")
	private String profileImageUrl;

	@Expose
	@SerializedName("text")
	private String text;

	@Expose
	@SerializedName("mediaUrl")
	private String mediaUrl;

	/**
	 * Kept as a boxed Long so an absent value stays null rather than becoming zero.
	 */
	@Expose
	@SerializedName("timestamp")
	private Long timestamp;

	@Expose
	@SerializedName("socialMediaIconUrl")
	private String socialMediaIconUrl;

	@Expose
	@SerializedName("socialMediaColor")
	private String socialMediaColor;

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof SocialMediaData))
			return false;
		final SocialMediaData other = (SocialMediaData) o;
		// Each field pair matches when both are null, are the same object, or are equal by value;
		// a single mismatch ends the check.
		return ((this.profileName == other.profileName) || (this.profileName != null && this.profileName.equals(other.profileName))) && ((this.socialMediaColor == other.socialMediaColor) || (this.socialMediaColor != null && this.socialMediaColor.equals(other.socialMediaColor))) && ((this.mediaUrl == other.mediaUrl) || (this.mediaUrl != null && this.mediaUrl.equals(other.mediaUrl))) && ((this.socialMediaIconUrl == other.socialMediaIconUrl) || (this.socialMediaIconUrl != null && this.socialMediaIconUrl.equals(other.socialMediaIconUrl))) && ((this.text == other.text) || (this.text != null && this.text.equals(other.text))) && ((this.profileImageUrl == other.profileImageUrl) || (this.profileImageUrl != null && this.profileImageUrl.equals(other.profileImageUrl))) && ((this.timestamp == other.timestamp) || (this.timestamp != null && this.timestamp.equals(other.timestamp)));
	}

	public String getMediaUrl() {
		return this.mediaUrl;
	}

	public String getProfileImageUrl() {
		return this.profileImageUrl;
	}

	public String getProfileName() {
		return this.profileName;
	}

	public String getSocialMediaColor() {
		return this.socialMediaColor;
	}

	public String getSocialMediaIconUrl() {
		return this.socialMediaIconUrl;
	}

	public String getText() {
		return this.text;
	}

	public Long getTimestamp() {
		return this.timestamp;
	}

	@Override
	public int hashCode() {
		int hash = 1;
		// Folds fields in the same order as equals; reordering these lines changes every hash
		// value.
		hash = hash * 31 + ((this.profileName == null) ? 0 : this.profileName.hashCode());
		hash = hash * 31 + ((this.socialMediaColor == null) ? 0 : this.socialMediaColor.hashCode());
		hash = hash * 31 + ((this.mediaUrl == null) ? 0 : this.mediaUrl.hashCode());
		hash = hash * 31 + ((this.socialMediaIconUrl == null) ? 0 : this.socialMediaIconUrl.hashCode());
		hash = hash * 31 + ((this.text == null) ? 0 : this.text.hashCode());
		hash = hash * 31 + ((this.profileImageUrl == null) ? 0 : this.profileImageUrl.hashCode());
		// With all seven fields null the result is 31 to the seventh power, which overflows int
		// and wraps to 1742810335.
		return hash * 31 + ((this.timestamp == null) ? 0 : this.timestamp.hashCode());
	}

	public void setMediaUrl(final String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public void setProfileImageUrl(final String profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}

	public void setProfileName(final String profileName) {
		this.profileName = profileName;
	}

	public void setSocialMediaColor(final String socialMediaColor) {
		this.socialMediaColor = socialMediaColor;
	}

	public void setSocialMediaIconUrl(final String socialMediaIconUrl) {
		this.socialMediaIconUrl = socialMediaIconUrl;
	}

	public void setText(final String text) {
		this.text = text;
	}

	public void setTimestamp(final Long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public String toString() {
		final StringBuilder buffer = new StringBuilder();
		// The prefix uses the identity hash rather than hashCode(), so two equal objects still
		// print different ids.
		buffer.append(SocialMediaData.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
		buffer.append("profileName");
		buffer.append('=');
		buffer.append(((this.profileName == null) ? "<null>" : this.profileName));
		buffer.append(',');
		buffer.append("profileImageUrl");
		buffer.append('=');
		buffer.append(((this.profileImageUrl == null) ? "<null>" : this.profileImageUrl));
		buffer.append(',');
		buffer.append("text");
		buffer.append('=');
		buffer.append(((this.text == null) ? "<null>" : this.text));
		buffer.append(',');
		buffer.append("mediaUrl");
		buffer.append('=');
		buffer.append(((this.mediaUrl == null) ? "<null>" : this.mediaUrl));
		buffer.append(',');
		buffer.append("timestamp");
		buffer.append('=');
		buffer.append(((this.timestamp == null) ? "<null>" : this.timestamp));
		buffer.append(',');
		buffer.append("socialMediaIconUrl");
		buffer.append('=');
		buffer.append(((this.socialMediaIconUrl == null) ? "<null>" : this.socialMediaIconUrl));
		buffer.append(',');
		buffer.append("socialMediaColor");
		buffer.append('=');
		buffer.append(((this.socialMediaColor == null) ? "<null>" : this.socialMediaColor));
		buffer.append(',');
		// Every field is followed by a comma, so the final one is always replaced by the closing
		// bracket.
		if (buffer.charAt(buffer.length() - 1) == ',') {
			buffer.setCharAt(buffer.length() - 1, ']');
		} else {
			buffer.append(']');
		}
		return buffer.toString();
	}

}
