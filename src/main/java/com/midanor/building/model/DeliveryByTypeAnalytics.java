/*
 * Holds seven nullable delivery counts, one for each time window, as a value object that Gson maps
 * to JSON and Java can serialize. Each count is read and written through a plain getter and
 * setter, and Gson uses the key given by @SerializedName. equals, hashCode and toString all cover
 * the same seven fields, so two instances with matching counts compare equal and hash alike, but
 * toString still prints different text for them because it includes the identity hash. No method
 * checks ranges or relations between the windows: any Long, including null or a negative value, is
 * stored as given.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class DeliveryByTypeAnalytics implements Serializable {

	/**
	 * Fixed so Java serialization stays compatible across recompiles; changing it makes previously
	 * serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 330198950922738048L;

	@Expose
	@SerializedName("deliveriesByTypeThisYear")
	private Long deliveriesByTypeThisYear;

	@Expose
	@SerializedName("deliveriesByTypeThisMonth")
	private Long deliveriesByTypeThisMonth;

	@Expose
	@SerializedName("deliveriesByTypeToday")
	private Long deliveriesByTypeToday;

	@Expose
	@SerializedName("deliveriesByTypeLastMonth")
	private Long deliveriesByTypeLastMonth;

	@Expose
	@SerializedName("deliveriesByTypeLastWeek")
	private Long deliveriesByTypeLastWeek;

	@Expose
	@SerializedName("deliveriesByTypeYesterday")
	private Long deliveriesByTypeYesterday;

	@Expose
	@SerializedName("deliveriesByTypeThisWeek")
	private Long deliveriesByTypeThisWeek;

	@Override
	public boolean equals(Object obj) {
		// The same reference needs no field comparison.
		if (obj == this) {
			return true;
		}
		// instanceof also rejects null, and it lets a subclass instance compare equal on these
		// fields.
		if (!(obj instanceof DeliveryByTypeAnalytics)) {
			return false;
		}
		DeliveryByTypeAnalytics rhs = (DeliveryByTypeAnalytics) obj;
		// A field matches when both sides hold the same reference, which covers both being null,
		// or when Long.equals finds the same value; == alone would miss equal values held in
		// separate boxes, such as two independently parsed 1000 counts.
		return (
			(this.deliveriesByTypeThisYear == rhs.deliveriesByTypeThisYear || (this.deliveriesByTypeThisYear != null && this.deliveriesByTypeThisYear.equals(rhs.deliveriesByTypeThisYear))) &&
			(this.deliveriesByTypeThisMonth == rhs.deliveriesByTypeThisMonth || (this.deliveriesByTypeThisMonth != null && this.deliveriesByTypeThisMonth.equals(rhs.deliveriesByTypeThisMonth))) &&
			(this.deliveriesByTypeToday == rhs.deliveriesByTypeToday || (this.deliveriesByTypeToday != null && this.deliveriesByTypeToday.equals(rhs.deliveriesByTypeToday))) &&
			(this.deliveriesByTypeLastMonth == rhs.deliveriesByTypeLastMonth || (this.deliveriesByTypeLastMonth != null && this.deliveriesByTypeLastMonth.equals(rhs.deliveriesByTypeLastMonth))) &&
			(this.deliveriesByTypeLastWeek == rhs.deliveriesByTypeLastWeek || (this.deliveriesByTypeLastWeek != null && this.deliveriesByTypeLastWeek.equals(rhs.deliveriesByTypeLastWeek))) &&
			(this.deliveriesByTypeYesterday == rhs.deliveriesByTypeYesterday || (this.deliveriesByTypeYesterday != null && this.deliveriesByTypeYesterday.equals(rhs.deliveriesByTypeYesterday))) &&
			(this.deliveriesByTypeThisWeek == rhs.deliveriesByTypeThisWeek || (this.deliveriesByTypeThisWeek != null && this.deliveriesByTypeThisWeek.equals(rhs.deliveriesByTypeThisWeek)))
		);
	}

	/**
	 * @return The deliveriesByTypeLastMonth
	 */
	public Long getDeliveriesByTypeLastMonth() {
		// Getters return the stored Long as it is, null included, so a caller unboxing to long
		// must check for null first.
		return deliveriesByTypeLastMonth;
	}

	/**
	 * @return The deliveriesByTypeLastWeek
	 */
	public Long getDeliveriesByTypeLastWeek() {
		return deliveriesByTypeLastWeek;
	}

	/**
	 * @return The deliveriesByTypeThisMonth
	 */
	public Long getDeliveriesByTypeThisMonth() {
		return deliveriesByTypeThisMonth;
	}

	/**
	 * @return The deliveriesByTypeThisWeek
	 */
	public Long getDeliveriesByTypeThisWeek() {
		return deliveriesByTypeThisWeek;
	}

	/**
	 * @return The deliveriesByTypeThisYear
	 */
	public Long getDeliveriesByTypeThisYear() {
		return deliveriesByTypeThisYear;
	}

	/**
	 * @return The deliveriesByTypeToday
	 */
	public Long getDeliveriesByTypeToday() {
		return deliveriesByTypeToday;
	}

	/**
	 * @return The deliveriesByTypeYesterday
	 */
	public Long getDeliveriesByTypeYesterday() {
		return deliveriesByTypeYesterday;
	}

	@Override
	public int hashCode() {
		// Builds the usual 31-based polynomial over the same seven fields that equals compares,
		// counting null as 0, so equal objects get equal codes. Int arithmetic wraps silently:
		// with every field null the result is 31 to the seventh power, 27512614111, which wraps to
		// 1742810335.
		int result = 31 + ((deliveriesByTypeThisYear == null) ? 0 : deliveriesByTypeThisYear.hashCode());
		result = 31 * result + ((deliveriesByTypeThisMonth == null) ? 0 : deliveriesByTypeThisMonth.hashCode());
		result = 31 * result + ((deliveriesByTypeToday == null) ? 0 : deliveriesByTypeToday.hashCode());
		result = 31 * result + ((deliveriesByTypeLastMonth == null) ? 0 : deliveriesByTypeLastMonth.hashCode());
		result = 31 * result + ((deliveriesByTypeLastWeek == null) ? 0 : deliveriesByTypeLastWeek.hashCode());
		result = 31 * result + ((deliveriesByTypeYesterday == null) ? 0 : deliveriesByTypeYesterday.hashCode());
		result = 31 * result + ((deliveriesByTypeThisWeek == null) ? 0 : deliveriesByTypeThisWeek.hashCode());
		return result;
	}

	/**
	 * @param deliveriesByTypeLastMonth
	 *            The deliveriesByTypeLastMonth
	 */
	public void setDeliveriesByTypeLastMonth(Long deliveriesByTypeLastMonth) {
		this.deliveriesByTypeLastMonth = deliveriesByTypeLastMonth;
	}

	/**
	 * @param deliveriesByTypeLastWeek
	 *            The deliveriesByTypeLastWeek
	 */
	public void setDeliveriesByTypeLastWeek(Long deliveriesByTypeLastWeek) {
		this.deliveriesByTypeLastWeek = deliveriesByTypeLastWeek;
	}

	/**
	 * @param deliveriesByTypeThisMonth
	 *            The deliveriesByTypeThisMonth
	 */
	public void setDeliveriesByTypeThisMonth(Long deliveriesByTypeThisMonth) {
		this.deliveriesByTypeThisMonth = deliveriesByTypeThisMonth;
	}

	/**
	 * @param deliveriesByTypeThisWeek
	 *            The deliveriesByTypeThisWeek
	 */
	public void setDeliveriesByTypeThisWeek(Long deliveriesByTypeThisWeek) {
		this.deliveriesByTypeThisWeek = deliveriesByTypeThisWeek;
	}

	/**
	 * @param deliveriesByTypeThisYear
	 *            The deliveriesByTypeThisYear
	 */
	public void setDeliveriesByTypeThisYear(Long deliveriesByTypeThisYear) {
		this.deliveriesByTypeThisYear = deliveriesByTypeThisYear;
	}

	/**
	 * @param deliveriesByTypeToday
	 *            The deliveriesByTypeToday
	 */
	public void setDeliveriesByTypeToday(Long deliveriesByTypeToday) {
		this.deliveriesByTypeToday = deliveriesByTypeToday;
	}

	/**
	 * @param deliveriesByTypeYesterday
	 *            The deliveriesByTypeYesterday
	 */
	public void setDeliveriesByTypeYesterday(Long deliveriesByTypeYesterday) {
		this.deliveriesByTypeYesterday = deliveriesByTypeYesterday;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The prefix uses the identity hash rather than hashCode, so two equal objects still print
		// different text.
		sb.append(DeliveryByTypeAnalytics.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
		// Fields are printed in an order different from their declaration order, and a null value
		// prints as <null>.
		sb.append("deliveriesByTypeToday");
		sb.append('=');
		sb.append(((this.deliveriesByTypeToday == null) ?"<null>":this.deliveriesByTypeToday));
		sb.append(',');
		sb.append("deliveriesByTypeYesterday");
		sb.append('=');
		sb.append(((this.deliveriesByTypeYesterday == null) ?"<null>":this.deliveriesByTypeYesterday));
		sb.append(',');
		sb.append("deliveriesByTypeThisWeek");
		sb.append('=');
		sb.append(((this.deliveriesByTypeThisWeek == null) ?"<null>":this.deliveriesByTypeThisWeek));
		sb.append(',');
		sb.append("deliveriesByTypeLastWeek");
		sb.append('=');
		sb.append(((this.deliveriesByTypeLastWeek == null) ?"<null>":this.deliveriesByTypeLastWeek));
		sb.append(',');
		sb.append("deliveriesByTypeThisMonth");
		sb.append('=');
		sb.append(((this.deliveriesByTypeThisMonth == null) ?"<null>":this.deliveriesByTypeThisMonth));
		sb.append(',');
		sb.append("deliveriesByTypeLastMonth");
		sb.append('=');
		sb.append(((this.deliveriesByTypeLastMonth == null) ?"<null>":this.deliveriesByTypeLastMonth));
		sb.append(',');
		sb.append("deliveriesByTypeThisYear");
		sb.append('=');
		sb.append(((this.deliveriesByTypeThisYear == null) ?"<null>":this.deliveriesByTypeThisYear));
		sb.append(',');
		// Every field step ends with a comma, so the last comma is overwritten by the closing
		// bracket, giving for example
		// ...[deliveriesByTypeToday=3,...,deliveriesByTypeThisYear=<null>].
		if (sb.charAt((sb.length()-1)) == ',') {
			sb.setCharAt((sb.length()-1), ']');
		} else {
			sb.append(']');
		}
		return sb.toString();
	}

}
