/*
 * Holds one service record as a mutable bean that Gson maps to and from JSON. Each field is bound
 * to the key named in its SerializedName annotation and marked with Expose, so it is kept even by
 * a Gson instance that excludes fields lacking that annotation. Callers fill it through setters or
 * Gson and read it through getters; neither side copies lists, so the object shares them with
 * whoever passed or fetched them. equals, hashCode and toString each walk every field, so a new
 * field has to be added to all three to keep equality and hashing consistent.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Serializable lets Java serialization write every non-static field, lists included. Writing
 * succeeds only if the list objects handed to the setters, their elements and the Currency and
 * Visibility values are themselves serializable at runtime.
 */
public class Service implements Serializable
{

	/**
	 * Static, so Gson skips it and Java serialization does not write it as instance data. Java
	 * serialization compares it on read, so changing the number makes previously serialized
	 * instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 3005958571343474054L;
	/**
	 * Starts as an empty ArrayList, so a newly constructed Service yields an empty list rather
	 * than null. The setter can still replace it with null, and equals, hashCode and toString all
	 * handle that case without throwing.
	 */
	@Expose
	@SerializedName("actions")
	private List<Action> actions = new ArrayList<Action>();
	/**
	 * Boxed Boolean with three states: true, false, or null when never set. Code that unboxes it,
	 * as in an if test, must check for null first.
	 */
	@Expose
	@SerializedName("allowBookings")
	private Boolean allowBookings;
	/**
	 * Boxed Double, so null stands for "not set". equals compares it with Double.equals, under
	 * which two NaN values count as equal while 0.0 and -0.0 do not.
	 */
	@Expose
	@SerializedName("availabilityWindow")
	private Double availabilityWindow;
	@Expose
	@SerializedName("bookingDisclaimer")
	private String bookingDisclaimer;
	@Expose
	@SerializedName("borderColor")
	private String borderColor;
	@Expose
	@SerializedName("buildingId")
	private String buildingId;
	@Expose
	@SerializedName("cancelationWindow")
	private Double cancelationWindow;
	@Expose
	@SerializedName("comments")
	private List<Comment> comments = new ArrayList<Comment>();
	@Expose
	@SerializedName("createdTimestamp")
	private Long createdTimestamp;
	@Expose
	@SerializedName("creatorId")
	private String creatorId;
	@Expose
	@SerializedName("creatorName")
	private String creatorName;
	@Expose
	@SerializedName("creatorPhotoUrl")
	private String creatorPhotoUrl;
	@Expose
	@SerializedName("currency")
	private Currency currency;
	@Expose
	@SerializedName("deposit")
	private Double deposit;
	@Expose
	@SerializedName("description")
	private String description;
	/**
	 * Plain strings in insertion order; nothing in this class checks their format or removes
	 * duplicates.
	 */
	@Expose
	@SerializedName("emails")
	private List<String> emails = new ArrayList<String>();
	@Expose
	@SerializedName("fee")
	private Double fee;
	@Expose
	@SerializedName("group")
	private String group;
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("location")
	private String location;
	/**
	 * Count-like limits are held as Double, so a JSON 2 reads back as 2.0. A caller needing an int
	 * must handle null, then unbox and convert.
	 */
	@Expose
	@SerializedName("maxNumberConsecutiveDaysPerBooking")
	private Double maxNumberConsecutiveDaysPerBooking;
	@Expose
	@SerializedName("maxNumberOfBookingHoursPerWeekPerResident")
	private Double maxNumberOfBookingHoursPerWeekPerResident;
	@Expose
	@SerializedName("maxNumberOfBookingsPerDay")
	private Double maxNumberOfBookingsPerDay;
	@Expose
	@SerializedName("maxNumberOfConcurrentBookings")
	private Double maxNumberOfConcurrentBookings;
	@Expose
	@SerializedName("name")
	private String name;
	/**
	 * List equality depends on order, so ["a","b"] and ["b","a"] make two otherwise identical
	 * services unequal, and they also hash differently.
	 */
	@Expose
	@SerializedName("openHours")
	private List<String> openHours = new ArrayList<String>();
	@Expose
	@SerializedName("order")
	private Long order;
	@Expose
	@SerializedName("penalties")
	private List<Penalty> penalties = new ArrayList<Penalty>();
	@Expose
	@SerializedName("phones")
	private List<String> phones = new ArrayList<String>();
	@Expose
	@SerializedName("price")
	private Double price;
	@Expose
	@SerializedName("pricingUnit")
	private String pricingUnit;
	@Expose
	@SerializedName("restrictionHours")
	private Double restrictionHours;
	@Expose
	@SerializedName("rules")
	private List<Rule> rules = new ArrayList<Rule>();
	@Expose
	@SerializedName("updatedTimestamp")
	private Long updatedTimestamp;
	@Expose
	@SerializedName("updaterId")
	private String updaterId;
	@Expose
	@SerializedName("updaterName")
	private String updaterName;
	@Expose
	@SerializedName("updaterPhotoUrl")
	private String updaterPhotoUrl;
	/**
	 * Kept independently of visibleToResidents below; nothing in this class keeps the two
	 * consistent with each other.
	 */
	@Expose
	@SerializedName("visibility")
	private Visibility visibility;
	@Expose
	@SerializedName("visibleToResidents")
	private Boolean visibleToResidents;

	/**
	 * Two services are equal only when every field matches. Each field counts as matching when
	 * both sides hold the same reference (which covers both null) or when the left value is
	 * non-null and its own equals accepts the right value.
	 */
	@Override
	public boolean equals(Object other)
	{
		// Identity shortcut: an object is always equal to itself, and the long field-by-field
		// comparison is skipped.
		if (other == this)
		{
			return true;
		}
		// instanceof is false for null, so equals(null) returns false here without reaching any
		// field access.
		if ((other instanceof Service) == false)
		{
			return false;
		}
		Service rhs = ((Service) other);
		// The conjunction stops at the first field that differs. For example, with price 10.0 on
		// this side and null on the other, price == rhs.price is false and 10.0.equals(null) is
		// false, so the whole result is false. An empty list and a null list also count as
		// different, even though toString shows "[]" and "<null>" for them.
		return (((((((((((((((((((((((((((((((((((((((((openHours == rhs.openHours) || ((openHours != null) && openHours.equals(rhs.openHours)))) && ((maxNumberOfConcurrentBookings == rhs.maxNumberOfConcurrentBookings) || ((maxNumberOfConcurrentBookings != null) && maxNumberOfConcurrentBookings.equals(rhs.maxNumberOfConcurrentBookings)))) && ((borderColor == rhs.borderColor) || ((borderColor != null) && borderColor.equals(rhs.borderColor)))) && ((restrictionHours == rhs.restrictionHours) || ((restrictionHours != null) && restrictionHours.equals(rhs.restrictionHours)))) && ((penalties == rhs.penalties) || ((penalties != null) && penalties.equals(rhs.penalties)))) && ((fee == rhs.fee) || ((fee != null) && fee.equals(rhs.fee)))) && ((creatorId == rhs.creatorId) || ((creatorId != null) && creatorId.equals(rhs.creatorId)))) && ((creatorName == rhs.creatorName) || ((creatorName != null) && creatorName.equals(rhs.creatorName)))) && ((description == rhs.description) || ((description != null) && description.equals(rhs.description)))) && ((phones == rhs.phones) || ((phones != null) && phones.equals(rhs.phones)))) && ((rules == rhs.rules) || ((rules != null) && rules.equals(rhs.rules)))) && ((updatedTimestamp == rhs.updatedTimestamp) || ((updatedTimestamp != null) && updatedTimestamp.equals(rhs.updatedTimestamp)))) && ((updaterPhotoUrl == rhs.updaterPhotoUrl) || ((updaterPhotoUrl != null) && updaterPhotoUrl.equals(rhs.updaterPhotoUrl)))) && ((emails == rhs.emails) || ((emails != null) && emails.equals(rhs.emails)))) && ((creatorPhotoUrl == rhs.creatorPhotoUrl) || ((creatorPhotoUrl != null) && creatorPhotoUrl.equals(rhs.creatorPhotoUrl)))) && ((updaterId == rhs.updaterId) || ((updaterId != null) && updaterId.equals(rhs.updaterId)))) && ((price == rhs.price) || ((price != null) && price.equals(rhs.price)))) && ((currency == rhs.currency) || ((currency != null) && currency.equals(rhs.currency)))) && ((maxNumberConsecutiveDaysPerBooking == rhs.maxNumberConsecutiveDaysPerBooking) || ((maxNumberConsecutiveDaysPerBooking != null) && maxNumberConsecutiveDaysPerBooking.equals(rhs.maxNumberConsecutiveDaysPerBooking)))) && ((id == rhs.id) || ((id != null) && id.equals(rhs.id)))) && ((maxNumberOfBookingHoursPerWeekPerResident == rhs.maxNumberOfBookingHoursPerWeekPerResident) || ((maxNumberOfBookingHoursPerWeekPerResident != null) && maxNumberOfBookingHoursPerWeekPerResident.equals(rhs.maxNumberOfBookingHoursPerWeekPerResident)))) && ((bookingDisclaimer == rhs.bookingDisclaimer) || ((bookingDisclaimer != null) && bookingDisclaimer.equals(rhs.bookingDisclaimer)))) && ((order == rhs.order) || ((order != null) && order.equals(rhs.order)))) && ((availabilityWindow == rhs.availabilityWindow) || ((availabilityWindow != null) && availabilityWindow.equals(rhs.availabilityWindow)))) && ((group == rhs.group) || ((group != null) && group.equals(rhs.group)))) && ((comments == rhs.comments) || ((comments != null) && comments.equals(rhs.comments)))) && ((visibility == rhs.visibility) || ((visibility != null) && visibility.equals(rhs.visibility)))) && ((createdTimestamp == rhs.createdTimestamp) || ((createdTimestamp != null) && createdTimestamp.equals(rhs.createdTimestamp)))) && ((cancelationWindow == rhs.cancelationWindow) || ((cancelationWindow != null) && cancelationWindow.equals(rhs.cancelationWindow)))) && ((buildingId == rhs.buildingId) || ((buildingId != null) && buildingId.equals(rhs.buildingId)))) && ((visibleToResidents == rhs.visibleToResidents) || ((visibleToResidents != null) && visibleToResidents.equals(rhs.visibleToResidents)))) && ((pricingUnit == rhs.pricingUnit) || ((pricingUnit != null) && pricingUnit.equals(rhs.pricingUnit)))) && ((name == rhs.name) || ((name != null) && name.equals(rhs.name)))) && ((updaterName == rhs.updaterName) || ((updaterName != null) && updaterName.equals(rhs.updaterName)))) && ((allowBookings == rhs.allowBookings) || ((allowBookings != null) && allowBookings.equals(rhs.allowBookings)))) && ((deposit == rhs.deposit) || ((deposit != null) && deposit.equals(rhs.deposit)))) && ((location == rhs.location) || ((location != null) && location.equals(rhs.location)))) && ((actions == rhs.actions) || ((actions != null) && actions.equals(rhs.actions)))) && ((maxNumberOfBookingsPerDay == rhs.maxNumberOfBookingsPerDay) || ((maxNumberOfBookingsPerDay != null) && maxNumberOfBookingsPerDay.equals(rhs.maxNumberOfBookingsPerDay))));
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing elements through it
	 * changes this Service and its equals and hashCode results.
	 */
	public List<Action> getActions()
	{
		return actions;
	}

	/**
	 * May return null; auto-unboxing that null into a boolean throws NullPointerException.
	 */
	public Boolean getAllowBookings()
	{
		return allowBookings;
	}

	public Double getAvailabilityWindow()
	{
		return availabilityWindow;
	}

	public String getBookingDisclaimer()
	{
		return bookingDisclaimer;
	}

	public String getBorderColor()
	{
		return borderColor;
	}

	public String getBuildingId()
	{
		return buildingId;
	}

	public Double getCancelationWindow()
	{
		return cancelationWindow;
	}

	/**
	 * Same live-list behaviour as getActions: edits through the returned list change this object.
	 */
	public List<Comment> getComments()
	{
		return comments;
	}

	public Long getCreatedTimestamp()
	{
		return createdTimestamp;
	}

	public String getCreatorId()
	{
		return creatorId;
	}

	public String getCreatorName()
	{
		return creatorName;
	}

	public String getCreatorPhotoUrl()
	{
		return creatorPhotoUrl;
	}

	public Currency getCurrency()
	{
		return currency;
	}

	public Double getDeposit()
	{
		return deposit;
	}

	public String getDescription()
	{
		return description;
	}

	public List<String> getEmails()
	{
		return emails;
	}

	public Double getFee()
	{
		return fee;
	}

	public String getGroup()
	{
		return group;
	}

	public String getId()
	{
		return id;
	}

	public String getLocation()
	{
		return location;
	}

	public Double getMaxNumberConsecutiveDaysPerBooking()
	{
		return maxNumberConsecutiveDaysPerBooking;
	}

	public Double getMaxNumberOfBookingHoursPerWeekPerResident()
	{
		return maxNumberOfBookingHoursPerWeekPerResident;
	}

	public Double getMaxNumberOfBookingsPerDay()
	{
		return maxNumberOfBookingsPerDay;
	}

	public Double getMaxNumberOfConcurrentBookings()
	{
		return maxNumberOfConcurrentBookings;
	}

	public String getName()
	{
		return name;
	}

	public List<String> getOpenHours()
	{
		return openHours;
	}

	public Long getOrder()
	{
		return order;
	}

	public List<Penalty> getPenalties()
	{
		return penalties;
	}

	public List<String> getPhones()
	{
		return phones;
	}

	public Double getPrice()
	{
		return price;
	}

	public String getPricingUnit()
	{
		return pricingUnit;
	}

	public Double getRestrictionHours()
	{
		return restrictionHours;
	}

	public List<Rule> getRules()
	{
		return rules;
	}

	public Long getUpdatedTimestamp()
	{
		return updatedTimestamp;
	}

	public String getUpdaterId()
	{
		return updaterId;
	}

	public String getUpdaterName()
	{
		return updaterName;
	}

	public String getUpdaterPhotoUrl()
	{
		return updaterPhotoUrl;
	}

	public Visibility getVisibility()
	{
		return visibility;
	}

	public Boolean getVisibleToResidents()
	{
		return visibleToResidents;
	}

	/**
	 * Combines every field that equals compares, using the same null handling, so equal services
	 * always get equal hashes. Because the lists and all setters feed the hash, a Service whose
	 * fields change while it sits in a HashSet or serves as a HashMap key is no longer found under
	 * its new hash.
	 */
	@Override
	public int hashCode()
	{
		// Starts at 1 and, for each field, multiplies by 31 and adds that field's hash, with null
		// adding 0. Worked example: an empty openHours list hashes to 1, giving 1*31+1 = 32. A
		// null maxNumberOfConcurrentBookings then gives 32*31+0 = 992.
		int result = 1;
		// Field order matters to the result, so reordering these lines changes every hash value
		// but keeps the equals contract.
		result = ((result * 31) + ((openHours == null) ? 0 : openHours.hashCode()));
		result = ((result * 31) + ((maxNumberOfConcurrentBookings == null) ? 0 : maxNumberOfConcurrentBookings.hashCode()));
		result = ((result * 31) + ((borderColor == null) ? 0 : borderColor.hashCode()));
		result = ((result * 31) + ((restrictionHours == null) ? 0 : restrictionHours.hashCode()));
		result = ((result * 31) + ((penalties == null) ? 0 : penalties.hashCode()));
		result = ((result * 31) + ((fee == null) ? 0 : fee.hashCode()));
		result = ((result * 31) + ((creatorId == null) ? 0 : creatorId.hashCode()));
		result = ((result * 31) + ((creatorName == null) ? 0 : creatorName.hashCode()));
		result = ((result * 31) + ((description == null) ? 0 : description.hashCode()));
		result = ((result * 31) + ((phones == null) ? 0 : phones.hashCode()));
		result = ((result * 31) + ((rules == null) ? 0 : rules.hashCode()));
		result = ((result * 31) + ((updatedTimestamp == null) ? 0 : updatedTimestamp.hashCode()));
		result = ((result * 31) + ((updaterPhotoUrl == null) ? 0 : updaterPhotoUrl.hashCode()));
		result = ((result * 31) + ((emails == null) ? 0 : emails.hashCode()));
		result = ((result * 31) + ((creatorPhotoUrl == null) ? 0 : creatorPhotoUrl.hashCode()));
		result = ((result * 31) + ((updaterId == null) ? 0 : updaterId.hashCode()));
		result = ((result * 31) + ((price == null) ? 0 : price.hashCode()));
		result = ((result * 31) + ((currency == null) ? 0 : currency.hashCode()));
		result = ((result * 31) + ((maxNumberConsecutiveDaysPerBooking == null) ? 0 : maxNumberConsecutiveDaysPerBooking.hashCode()));
		result = ((result * 31) + ((id == null) ? 0 : id.hashCode()));
		result = ((result * 31) + ((maxNumberOfBookingHoursPerWeekPerResident == null) ? 0 : maxNumberOfBookingHoursPerWeekPerResident.hashCode()));
		result = ((result * 31) + ((bookingDisclaimer == null) ? 0 : bookingDisclaimer.hashCode()));
		result = ((result * 31) + ((order == null) ? 0 : order.hashCode()));
		result = ((result * 31) + ((availabilityWindow == null) ? 0 : availabilityWindow.hashCode()));
		result = ((result * 31) + ((group == null) ? 0 : group.hashCode()));
		result = ((result * 31) + ((comments == null) ? 0 : comments.hashCode()));
		result = ((result * 31) + ((visibility == null) ? 0 : visibility.hashCode()));
		result = ((result * 31) + ((createdTimestamp == null) ? 0 : createdTimestamp.hashCode()));
		result = ((result * 31) + ((cancelationWindow == null) ? 0 : cancelationWindow.hashCode()));
		result = ((result * 31) + ((buildingId == null) ? 0 : buildingId.hashCode()));
		result = ((result * 31) + ((visibleToResidents == null) ? 0 : visibleToResidents.hashCode()));
		result = ((result * 31) + ((pricingUnit == null) ? 0 : pricingUnit.hashCode()));
		result = ((result * 31) + ((name == null) ? 0 : name.hashCode()));
		result = ((result * 31) + ((updaterName == null) ? 0 : updaterName.hashCode()));
		result = ((result * 31) + ((allowBookings == null) ? 0 : allowBookings.hashCode()));
		result = ((result * 31) + ((deposit == null) ? 0 : deposit.hashCode()));
		result = ((result * 31) + ((location == null) ? 0 : location.hashCode()));
		result = ((result * 31) + ((actions == null) ? 0 : actions.hashCode()));
		result = ((result * 31) + ((maxNumberOfBookingsPerDay == null) ? 0 : maxNumberOfBookingsPerDay.hashCode()));
		// Repeated multiplication overflows int and wraps silently. That is harmless here, because
		// only consistency with equals is required, not a unique value.
		return result;
	}

	/**
	 * Stores the caller's list reference as is, with no copy. Later changes the caller makes to
	 * that list appear in this Service, and null is accepted.
	 */
	public void setActions(List<Action> actions)
	{
		this.actions = actions;
	}

	public void setAllowBookings(Boolean allowBookings)
	{
		this.allowBookings = allowBookings;
	}

	public void setAvailabilityWindow(Double availabilityWindow)
	{
		this.availabilityWindow = availabilityWindow;
	}

	public void setBookingDisclaimer(String bookingDisclaimer)
	{
		this.bookingDisclaimer = bookingDisclaimer;
	}

	public void setBorderColor(String borderColor)
	{
		this.borderColor = borderColor;
	}

	public void setBuildingId(String buildingId)
	{
		this.buildingId = buildingId;
	}

	public void setCancelationWindow(Double cancelationWindow)
	{
		this.cancelationWindow = cancelationWindow;
	}

	/**
	 * Same aliasing rule as setActions: the given list is shared, not copied.
	 */
	public void setComments(List<Comment> comments)
	{
		this.comments = comments;
	}

	public void setCreatedTimestamp(Long createdTimestamp)
	{
		this.createdTimestamp = createdTimestamp;
	}

	public void setCreatorId(String creatorId)
	{
		this.creatorId = creatorId;
	}

	public void setCreatorName(String creatorName)
	{
		this.creatorName = creatorName;
	}

	public void setCreatorPhotoUrl(String creatorPhotoUrl)
	{
		this.creatorPhotoUrl = creatorPhotoUrl;
	}

	public void setCurrency(Currency currency)
	{
		this.currency = currency;
	}

	public void setDeposit(Double deposit)
	{
		this.deposit = deposit;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setEmails(List<String> emails)
	{
		this.emails = emails;
	}

	public void setFee(Double fee)
	{
		this.fee = fee;
	}

	public void setGroup(String group)
	{
		this.group = group;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public void setMaxNumberConsecutiveDaysPerBooking(Double maxNumberConsecutiveDaysPerBooking)
	{
		this.maxNumberConsecutiveDaysPerBooking = maxNumberConsecutiveDaysPerBooking;
	}

	public void setMaxNumberOfBookingHoursPerWeekPerResident(Double maxNumberOfBookingHoursPerWeekPerResident)
	{
		this.maxNumberOfBookingHoursPerWeekPerResident = maxNumberOfBookingHoursPerWeekPerResident;
	}

	public void setMaxNumberOfBookingsPerDay(Double maxNumberOfBookingsPerDay)
	{
		this.maxNumberOfBookingsPerDay = maxNumberOfBookingsPerDay;
	}

	public void setMaxNumberOfConcurrentBookings(Double maxNumberOfConcurrentBookings)
	{
		this.maxNumberOfConcurrentBookings = maxNumberOfConcurrentBookings;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Replacing the list changes both equality and hash, which matters if this instance is already
	 * held in a hashed collection.
	 */
	public void setOpenHours(List<String> openHours)
	{
		this.openHours = openHours;
	}

	public void setOrder(Long order)
	{
		this.order = order;
	}

	public void setPenalties(List<Penalty> penalties)
	{
		this.penalties = penalties;
	}

	public void setPhones(List<String> phones)
	{
		this.phones = phones;
	}

	public void setPrice(Double price)
	{
		this.price = price;
	}

	public void setPricingUnit(String pricingUnit)
	{
		this.pricingUnit = pricingUnit;
	}

	public void setRestrictionHours(Double restrictionHours)
	{
		this.restrictionHours = restrictionHours;
	}

	public void setRules(List<Rule> rules)
	{
		this.rules = rules;
	}

	public void setUpdatedTimestamp(Long updatedTimestamp)
	{
		this.updatedTimestamp = updatedTimestamp;
	}

	public void setUpdaterId(String updaterId)
	{
		this.updaterId = updaterId;
	}

	public void setUpdaterName(String updaterName)
	{
		this.updaterName = updaterName;
	}

	public void setUpdaterPhotoUrl(String updaterPhotoUrl)
	{
		this.updaterPhotoUrl = updaterPhotoUrl;
	}

	public void setVisibility(Visibility visibility)
	{
		this.visibility = visibility;
	}

	public void setVisibleToResidents(Boolean visibleToResidents)
	{
		this.visibleToResidents = visibleToResidents;
	}

	/**
	 * Builds a diagnostic string: the class name, '@', the identity hash in hex, then every field
	 * as name=value inside brackets. The field order here differs from the order used in equals
	 * and hashCode.
	 */
	@Override
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		// Uses System.identityHashCode rather than the overridden hashCode, so two services that
		// are equal still print different prefixes, which helps tell instances apart in logs.
		buffer.append(Service.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
		buffer.append("id");
		buffer.append('=');
		// Null fields print as the literal text <null>. An id whose actual text is "<null>"
		// therefore prints the same as a missing id.
		buffer.append(((this.id == null) ? "<null>" : this.id));
		buffer.append(',');
		buffer.append("name");
		buffer.append('=');
		buffer.append(((this.name == null) ? "<null>" : this.name));
		buffer.append(',');
		buffer.append("description");
		buffer.append('=');
		buffer.append(((this.description == null) ? "<null>" : this.description));
		buffer.append(',');
		buffer.append("buildingId");
		buffer.append('=');
		buffer.append(((this.buildingId == null) ? "<null>" : this.buildingId));
		buffer.append(',');
		buffer.append("emails");
		buffer.append('=');
		// Lists are appended through their own toString, so an empty emails list prints as
		// emails=[] and a two-element list as emails=[x, y].
		buffer.append(((this.emails == null) ? "<null>" : this.emails));
		buffer.append(',');
		buffer.append("phones");
		buffer.append('=');
		buffer.append(((this.phones == null) ? "<null>" : this.phones));
		buffer.append(',');
		buffer.append("openHours");
		buffer.append('=');
		buffer.append(((this.openHours == null) ? "<null>" : this.openHours));
		buffer.append(',');
		buffer.append("order");
		buffer.append('=');
		buffer.append(((this.order == null) ? "<null>" : this.order));
		buffer.append(',');
		buffer.append("location");
		buffer.append('=');
		buffer.append(((this.location == null) ? "<null>" : this.location));
		buffer.append(',');
		buffer.append("allowBookings");
		buffer.append('=');
		buffer.append(((this.allowBookings == null) ? "<null>" : this.allowBookings));
		buffer.append(',');
		buffer.append("price");
		buffer.append('=');
		buffer.append(((this.price == null) ? "<null>" : this.price));
		buffer.append(',');
		buffer.append("pricingUnit");
		buffer.append('=');
		buffer.append(((this.pricingUnit == null) ? "<null>" : this.pricingUnit));
		buffer.append(',');
		buffer.append("currency");
		buffer.append('=');
		// The nested value prints through its own toString, so the text here depends on that type.
		buffer.append(((this.currency == null) ? "<null>" : this.currency));
		buffer.append(',');
		buffer.append("deposit");
		buffer.append('=');
		buffer.append(((this.deposit == null) ? "<null>" : this.deposit));
		buffer.append(',');
		buffer.append("bookingDisclaimer");
		buffer.append('=');
		buffer.append(((this.bookingDisclaimer == null) ? "<null>" : this.bookingDisclaimer));
		buffer.append(',');
		buffer.append("fee");
		buffer.append('=');
		buffer.append(((this.fee == null) ? "<null>" : this.fee));
		buffer.append(',');
		buffer.append("maxNumberOfBookingsPerDay");
		buffer.append('=');
		buffer.append(((this.maxNumberOfBookingsPerDay == null) ? "<null>" : this.maxNumberOfBookingsPerDay));
		buffer.append(',');
		buffer.append("maxNumberOfConcurrentBookings");
		buffer.append('=');
		buffer.append(((this.maxNumberOfConcurrentBookings == null) ? "<null>" : this.maxNumberOfConcurrentBookings));
		buffer.append(',');
		buffer.append("maxNumberConsecutiveDaysPerBooking");
		buffer.append('=');
		buffer.append(((this.maxNumberConsecutiveDaysPerBooking == null) ? "<null>" : this.maxNumberConsecutiveDaysPerBooking));
		buffer.append(',');
		buffer.append("maxNumberOfBookingHoursPerWeekPerResident");
		buffer.append('=');
		buffer.append(((this.maxNumberOfBookingHoursPerWeekPerResident == null) ? "<null>" : this.maxNumberOfBookingHoursPerWeekPerResident));
		buffer.append(',');
		buffer.append("restrictionHours");
		buffer.append('=');
		buffer.append(((this.restrictionHours == null) ? "<null>" : this.restrictionHours));
		buffer.append(',');
		buffer.append("visibleToResidents");
		buffer.append('=');
		buffer.append(((this.visibleToResidents == null) ? "<null>" : this.visibleToResidents));
		buffer.append(',');
		buffer.append("availabilityWindow");
		buffer.append('=');
		buffer.append(((this.availabilityWindow == null) ? "<null>" : this.availabilityWindow));
		buffer.append(',');
		buffer.append("cancelationWindow");
		buffer.append('=');
		buffer.append(((this.cancelationWindow == null) ? "<null>" : this.cancelationWindow));
		buffer.append(',');
		buffer.append("borderColor");
		buffer.append('=');
		buffer.append(((this.borderColor == null) ? "<null>" : this.borderColor));
		buffer.append(',');
		buffer.append("visibility");
		buffer.append('=');
		buffer.append(((this.visibility == null) ? "<null>" : this.visibility));
		buffer.append(',');
		buffer.append("group");
		buffer.append('=');
		buffer.append(((this.group == null) ? "<null>" : this.group));
		buffer.append(',');
		buffer.append("creatorId");
		buffer.append('=');
		buffer.append(((this.creatorId == null) ? "<null>" : this.creatorId));
		buffer.append(',');
		buffer.append("creatorName");
		buffer.append('=');
		buffer.append(((this.creatorName == null) ? "<null>" : this.creatorName));
		buffer.append(',');
		buffer.append("creatorPhotoUrl");
		buffer.append('=');
		buffer.append(((this.creatorPhotoUrl == null) ? "<null>" : this.creatorPhotoUrl));
		buffer.append(',');
		buffer.append("createdTimestamp");
		buffer.append('=');
		buffer.append(((this.createdTimestamp == null) ? "<null>" : this.createdTimestamp));
		buffer.append(',');
		buffer.append("updaterId");
		buffer.append('=');
		buffer.append(((this.updaterId == null) ? "<null>" : this.updaterId));
		buffer.append(',');
		buffer.append("updaterName");
		buffer.append('=');
		buffer.append(((this.updaterName == null) ? "<null>" : this.updaterName));
		buffer.append(',');
		buffer.append("updaterPhotoUrl");
		buffer.append('=');
		buffer.append(((this.updaterPhotoUrl == null) ? "<null>" : this.updaterPhotoUrl));
		buffer.append(',');
		buffer.append("updatedTimestamp");
		buffer.append('=');
		buffer.append(((this.updatedTimestamp == null) ? "<null>" : this.updatedTimestamp));
		buffer.append(',');
		buffer.append("actions");
		buffer.append('=');
		buffer.append(((this.actions == null) ? "<null>" : this.actions));
		buffer.append(',');
		buffer.append("comments");
		buffer.append('=');
		buffer.append(((this.comments == null) ? "<null>" : this.comments));
		buffer.append(',');
		buffer.append("rules");
		buffer.append('=');
		buffer.append(((this.rules == null) ? "<null>" : this.rules));
		buffer.append(',');
		buffer.append("penalties");
		buffer.append('=');
		// Nested model lists print each element with that element's toString, which can make the
		// output long for services with many rules or penalties.
		buffer.append(((this.penalties == null) ? "<null>" : this.penalties));
		buffer.append(',');
		// Every field step above ends with a comma, so the final character is a comma here and is
		// overwritten with the closing bracket. For example, the tail "...,penalties=[]," becomes
		// "...,penalties=[]]".
		if (buffer.charAt((buffer.length() - 1)) == ',')
		{
			buffer.setCharAt((buffer.length() - 1), ']');
		}
		else
		{
			buffer.append(']');
		}
		// Builds a new string on each call; nothing is cached, so the output always reflects the
		// current field values.
		return buffer.toString();
	}

}
