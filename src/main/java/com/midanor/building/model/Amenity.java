/*
 * Holds one amenity record as a mutable bean whose fields each carry @Expose and an
 * @SerializedName key equal to the field name, so Gson reads and writes them under those keys,
 * even when Gson is set to skip unexposed fields. Callers fill an instance through the setters or
 * by deserialization and read it back through the getters; no method checks, converts or derives
 * any value. The list fields start as empty ArrayLists, and getters hand out the stored list
 * itself, so changes made through a returned list show up in the object. equals, hashCode and
 * toString each walk all 46 fields with null-tolerant handling and must be kept in step whenever a
 * field is added or removed.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Java serialization writes every non-static, non-transient field, so serializing an instance only
 * succeeds if the objects held in currency, visibility and the Action, Comment, Rule and Penalty
 * lists are serializable too; otherwise writeObject throws NotSerializableException.
 */
public class Amenity implements Serializable {
	/**
	 * Fixed so the serialized form stays readable across recompiles; changing this number makes
	 * previously serialized instances fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 2799100022532846475L;
	
	@Expose
	@SerializedName(value = "id")
	private String id;
	
	@Expose
	@SerializedName(value = "name")
	private String name;
	
	@Expose
	@SerializedName(value = "about")
	private String about;
	
	/**
	 * lat and lng are boxed, so a missing coordinate stays null rather than becoming 0.0; equals
	 * compares them with Double.equals, under which 0.0 and -0.0 are unequal while NaN equals NaN.
	 */
	@Expose
	@SerializedName(value = "lat")
	private Double lat;
	
	@Expose
	@SerializedName(value = "lng")
	private Double lng;
	
	@Expose
	@SerializedName(value = "url")
	private String url;

	/**
	 * Starts empty, so a freshly constructed instance returns a non-null list here until a setter
	 * or deserializer stores null; phones, openHours, locationIds, actions, comments, rules and
	 * penalties follow the same rule.
	 */
	@Expose
	@SerializedName(value = "emails")
	private List<String> emails = new ArrayList<>();
	
	@Expose
	@SerializedName(value = "phones")
	private List<String> phones = new ArrayList<>();
	
	@Expose
	@SerializedName(value = "openHours")
	private List<String> openHours = new ArrayList<>();
	
	@Expose
	@SerializedName(value = "buildingId")
	private String buildingId;
	
	@Expose
	@SerializedName(value = "liveFeedUrl")
	private String liveFeedUrl;
	
	@Expose
	@SerializedName(value = "location")
	private String location;
	
	/**
	 * Kept independently of the single location string: no method derives one from the other or
	 * checks that they agree.
	 */
	@Expose
	@SerializedName(value = "locationIds")
	private List<String> locationIds = new ArrayList<>();

	/**
	 * Boxed Long so an unset position is null; equals treats null as equal only to null, and
	 * hashCode contributes 0 for it.
	 */
	@Expose
	@SerializedName(value = "order")
	private Long order;

	/**
	 * Tri-state: null, true and false are three distinct values to equals and hashCode, and a
	 * caller unboxing a null here, for example in an if condition, gets a NullPointerException.
	 */
	@Expose
	@SerializedName(value ="allowBookings")
	private Boolean allowBookings;
	
	@Expose
	@SerializedName(value ="visibleToResidents")
	private Boolean visibleToResidents;
		
	/**
	 * price, deposit and fee are stored as binary doubles with no rounding, so a price computed as
	 * 0.1 + 0.2 holds 0.30000000000000004 and is unequal in equals to one set directly to 0.3.
	 */
	@Expose
	@SerializedName(value ="price")
	private Double price;
	
	@Expose
	@SerializedName(value ="pricingUnit")
	private String  pricingUnit;
	
	/**
	 * Compared and hashed through Currency's own equals and hashCode, which this class does not
	 * define, so equality of two amenities depends on that type's behaviour.
	 */
	@Expose
	@SerializedName(value ="currency")
	private Currency currency;

	@Expose
	@SerializedName(value ="deposit")
	private Double deposit;
	
	@Expose
	@SerializedName(value ="bookingDisclaimer")
	private String  bookingDisclaimer;
	
	@Expose
	@SerializedName(value ="fee")
	private Double fee;	
	
	/**
	 * The booking limits from here through cancelationWindow are all Double, so JSON numbers such
	 * as 2 and 2.5 both read in; no method here checks that they are whole, positive or consistent
	 * with one another.
	 */
	@Expose
	@SerializedName(value ="maxNumberOfBookingsPerDay")
	private Double maxNumberOfBookingsPerDay;
	
	/**
	 * This accessor pair sits above the field it reads; Java resolves field names inside method
	 * bodies regardless of declaration order, so the placement has no effect on behaviour.
	 */
	public Double getMaxNumberOfConcurrentBookings() {
		return maxNumberOfConcurrentBookings;
	}

	public void setMaxNumberOfConcurrentBookings(
			Double maxNumberOfConcurrentBookings) {
		this.maxNumberOfConcurrentBookings = maxNumberOfConcurrentBookings;
	}

	

	@Expose
	@SerializedName(value ="maxNumberConsecutiveDaysPerBooking")
	private Double maxNumberConsecutiveDaysPerBooking;	
	
	@Expose
	@SerializedName(value ="maxNumberOfConcurrentBookings")
	private Double maxNumberOfConcurrentBookings;
	 
	@Expose
	@SerializedName(value ="maxNumberOfBookingHoursPerWeekPerResident")
	private Double maxNumberOfBookingHoursPerWeekPerResident;

	

	@Expose
	@SerializedName(value ="restrictionHours")
	private Double restrictionHours;
	 	
	/**
	 * availabilityWindow and cancelationWindow carry no unit or reference point in this class; the
	 * code that reads them decides how they apply.
	 */
	@Expose
	@SerializedName(value ="availabilityWindow")
	private Double availabilityWindow;

	@Expose
	@SerializedName(value ="cancelationWindow")
	private Double cancelationWindow;	

	/**
	 * Held as a free-form string; nothing here checks its format before it is stored or
	 * serialized.
	 */
	@Expose
	@SerializedName(value = "borderColor")
	private String borderColor;
	
	/**
	 * Stored separately from visibleToResidents; no method reconciles the two, so they can
	 * disagree.
	 */
	@Expose
	@SerializedName(value ="visibility")
	private Visibility visibility;

	/**
	 * The creator and updater fields are plain values set by callers; nothing here fills in ids or
	 * timestamps, and because equals compares updatedTimestamp too, two copies of the same amenity
	 * saved at different times are unequal.
	 */
	@Expose
	@SerializedName(value = "creatorId")
	private String creatorId;

	@Expose
	@SerializedName(value = "creatorName")
	private String creatorName;
	
	@Expose
	@SerializedName(value = "creatorPhotoUrl")
	private String creatorPhotoUrl;
	
	@Expose
	@SerializedName(value = "createdTimestamp")
	private Long createdTimestamp;
	
	@Expose
	@SerializedName(value = "updaterId")
	private String updaterId;
	
	@Expose
	@SerializedName(value = "updaterName")
	private String updaterName;

	@Expose
	@SerializedName(value = "updaterPhotoUrl")
	private String updaterPhotoUrl;
	
	@Expose
	@SerializedName(value = "updatedTimestamp")
	private Long updatedTimestamp;
	
	/**
	 * Like comments, rules and penalties, this list is compared and hashed through List.equals and
	 * List.hashCode, which depend on element order and on each element's own equals.
	 */
	@Expose
	@SerializedName(value ="actions")
	private List<Action> actions = new ArrayList<>();
	
	@Expose
	@SerializedName(value ="group")
	private String group;
	
	@Expose
	@SerializedName(value ="comments")
	private List<Comment> comments = new ArrayList<>();
	
	@Expose
	@SerializedName(value ="rules")
	private List<Rule> rules = new ArrayList<>();
	
	@Expose
	@SerializedName(value ="penalties")
	private List<Penalty> penalties = new ArrayList<>();
	
	/**
	 * qrcodeId and qrcodeUrl are independent strings; setting one does not update or clear the
	 * other.
	 */
	@Expose
	@SerializedName(value ="qrcodeId")
	private String qrcodeId;
	
	@Expose
	@SerializedName(value ="qrcodeUrl")
	private String qrcodeUrl;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAbout() {
		return about;
	}

	public Double getLat() {
		return lat;
	}

	public Double getLng() {
		return lng;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Returns the stored list, not a copy, so adding to it changes this object, its equals result
	 * and its hashCode.
	 */
	public List<String> getEmails() {
		return emails;
	}

	public List<String> getPhones() {
		return phones;
	}

	public List<String> getOpenHours() {
		return openHours;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public String getLiveFeedUrl() {
		return liveFeedUrl;
	}

	public String getLocation() {
		return location;
	}

	public List<String> getLocationIds() {
		return locationIds;
	}

	public Long getOrder() {
		return order;
	}

	public String getBorderColor() {
		return borderColor;
	}

	public Visibility getVisibility() {
		return visibility;
	}

	public Long getUpdatedTimestamp() {
		return updatedTimestamp;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public String getCreatorPhotoUrl() {
		return creatorPhotoUrl;
	}

	public Long getCreatedTimestamp() {
		return createdTimestamp;
	}

	public String getUpdaterId() {
		return updaterId;
	}

	public String getUpdaterName() {
		return updaterName;
	}

	public String getUpdaterPhotoUrl() {
		return updaterPhotoUrl;
	}
	
	/**
	 * Returns the live list; appending an Action through it alters this amenity directly with no
	 * setter call.
	 */
	public List<Action> getActions() {
		return actions;
	}
	
	/**
	 * May return null, not only true or false, when the value was never set or was explicitly
	 * cleared.
	 */
	public Boolean getAllowBookings() {
		return allowBookings;
	}

	public Boolean getVisibleToResidents() {
		return visibleToResidents;
	}

	public Double getPrice() {
		return price;
	}
	
	public String getPricingUnit() {
		return pricingUnit;
	}

	public Currency getCurrency() {
		return currency;
	}

	public Double getDeposit() {
		return deposit;
	}

	public String getBookingDisclaimer() {
		return bookingDisclaimer;
	}

	public Double getFee() {
		return fee;
	}

	public Double getMaxNumberOfBookingsPerDay() {
		return maxNumberOfBookingsPerDay;
	}

	public Double getMaxNumberConsecutiveDaysPerBooking() {
		return maxNumberConsecutiveDaysPerBooking;
	}

	public Double getMaxNumberOfBookingHoursPerWeekPerResident() {
		return maxNumberOfBookingHoursPerWeekPerResident;
	}

	public Double getAvailabilityWindow() {
		return availabilityWindow;
	}

	public Double getCancelationWindow() {
		return cancelationWindow;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Stores the caller's list by reference, so later changes the caller makes to it show through
	 * here; null is accepted and later read back as null.
	 */
	public void setEmails(List<String> emails) {
		this.emails = emails;
	}

	public void setPhones(List<String> phones) {
		this.phones = phones;
	}

	public void setOpenHours(List<String> openHours) {
		this.openHours = openHours;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public void setLiveFeedUrl(String liveFeedUrl) {
		this.liveFeedUrl = liveFeedUrl;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLocationIds(List<String> locationIds) {
		this.locationIds = locationIds;
	}

	public void setOrder(Long order) {
		this.order = order;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public void setVisibility(Visibility visibility) {
		this.visibility = visibility;
	}

	/**
	 * The timestamp is taken as given; nothing here compares it with createdTimestamp or with the
	 * clock.
	 */
	public void setUpdatedTimestamp(Long updatedTimestamp) {
		this.updatedTimestamp = updatedTimestamp;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setCreatorPhotoUrl(String creatorPhotoUrl) {
		this.creatorPhotoUrl = creatorPhotoUrl;
	}

	public void setCreatedTimestamp(Long createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}

	public void setUpdaterId(String updaterId) {
		this.updaterId = updaterId;
	}

	public void setUpdaterName(String updaterName) {
		this.updaterName = updaterName;
	}

	public void setUpdaterPhotoUrl(String updaterPhotoUrl) {
		this.updaterPhotoUrl = updaterPhotoUrl;
	}
	
	/**
	 * Replaces the whole list reference; a list previously returned by getActions stays detached
	 * from this object afterwards.
	 */
	public void setActions(List<Action> actions) {
		this.actions = actions;
	}

	public void setAllowBookings(Boolean allowBookings) {
		this.allowBookings = allowBookings;
	}

	public void setVisibleToResidents(Boolean visibleToResidents) {
		this.visibleToResidents = visibleToResidents;
	}

	public void setPrice(Double price) {
		this.price = price;
	}
	
	public void setPricingUnit(String pricingUnit) {
		this.pricingUnit = pricingUnit;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public void setDeposit(Double deposit) {
		this.deposit = deposit;
	}

	public void setBookingDisclaimer(String bookingDisclaimer) {
		this.bookingDisclaimer = bookingDisclaimer;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public void setMaxNumberOfBookingsPerDay(Double maxNumberOfBookingsPerDay) {
		this.maxNumberOfBookingsPerDay = maxNumberOfBookingsPerDay;
	}

	public void setMaxNumberConsecutiveDaysPerBooking(
			Double maxNumberConsecutiveDaysPerBooking) {
		this.maxNumberConsecutiveDaysPerBooking = maxNumberConsecutiveDaysPerBooking;
	}

	public void setMaxNumberOfBookingHoursPerWeekPerResident(
			Double maxNumberOfBookingHoursPerWeekPerResident) {
		this.maxNumberOfBookingHoursPerWeekPerResident = maxNumberOfBookingHoursPerWeekPerResident;
	}

	public void setAvailabilityWindow(Double availabilityWindow) {
		this.availabilityWindow = availabilityWindow;
	}

	public void setCancelationWindow(Double cancelationWindow) {
		this.cancelationWindow = cancelationWindow;
	}
	

	public Double getRestrictionHours() {
		return restrictionHours;
	}

	public void setRestrictionHours(Double restrictionHours) {
		this.restrictionHours = restrictionHours;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	
	public List<Rule> getRules() {
		return rules;
	}

	public void setRules(List<Rule> rules) {
		this.rules = rules;
	}

	
	public List<Penalty> getPenalties() {
		return penalties;
	}

	public void setPenalties(List<Penalty> penalties) {
		this.penalties = penalties;
	}

	
	public String getQrcodeId() {
		return qrcodeId;
	}

	public void setQrcodeId(String qrcodeId) {
		this.qrcodeId = qrcodeId;
	}

	public String getQrcodeUrl() {
		return qrcodeUrl;
	}

	public void setQrcodeUrl(String qrcodeUrl) {
		this.qrcodeUrl = qrcodeUrl;
	}

	/**
	 * Two amenities are equal only when all 46 fields match pairwise, so equality means full
	 * content equality, not matching id alone.
	 */
	@Override
	public boolean equals(Object obj) {
		// Identity shortcut: the same instance is equal to itself without walking the fields.
		if ( obj == this ) return true;
	    // instanceof is false for null, so equals(null) returns false; it also admits subclasses,
	    // so a subclass instance with matching Amenity fields compares equal.
	    if ( !(obj instanceof Amenity) ) return false;
	    
	    Amenity that = (Amenity)obj;
	    
	    // Each clause is a null-safe match: == accepts both null or the same object, otherwise
	    // equals is called on this side only when it is non-null; for example, lat held as two
	    // separate Double objects of 1.5 fails == but passes equals, while null against 1.5 fails
	    // both tests.
	    return (this.openHours == that.openHours || (this.openHours != null && this.openHours.equals(that.openHours)))
	    	&& (this.maxNumberOfConcurrentBookings == that.maxNumberOfConcurrentBookings || (this.maxNumberOfConcurrentBookings != null && this.maxNumberOfConcurrentBookings.equals(that.maxNumberOfConcurrentBookings)))
	    	&& (this.borderColor == that.borderColor || (this.borderColor != null && this.borderColor.equals(that.borderColor)))
	    	&& (this.restrictionHours == that.restrictionHours || (this.restrictionHours != null && this.restrictionHours.equals(that.restrictionHours)))
	    	&& (this.penalties == that.penalties || (this.penalties != null && this.penalties.equals(that.penalties)))
	    	&& (this.fee == that.fee || (this.fee != null && this.fee.equals(that.fee)))
	    	&& (this.about == that.about || (this.about != null && this.about.equals(that.about)))
	    	&& (this.creatorId == that.creatorId || (this.creatorId != null && this.creatorId.equals(that.creatorId)))
	    	&& (this.creatorName == that.creatorName || (this.creatorName != null && this.creatorName.equals(that.creatorName)))
	    	&& (this.phones == that.phones || (this.phones != null && this.phones.equals(that.phones)))
	    	&& (this.rules == that.rules || (this.rules != null && this.rules.equals(that.rules)))
	    	&& (this.updatedTimestamp == that.updatedTimestamp || (this.updatedTimestamp != null && this.updatedTimestamp.equals(that.updatedTimestamp)))
	    	&& (this.updaterPhotoUrl == that.updaterPhotoUrl || (this.updaterPhotoUrl != null && this.updaterPhotoUrl.equals(that.updaterPhotoUrl)))
	    	&& (this.emails == that.emails || (this.emails != null && this.emails.equals(that.emails)))
	    	&& (this.creatorPhotoUrl == that.creatorPhotoUrl || (this.creatorPhotoUrl != null && this.creatorPhotoUrl.equals(that.creatorPhotoUrl)))
	    	&& (this.updaterId == that.updaterId || (this.updaterId != null && this.updaterId.equals(that.updaterId)))
	    	&& (this.price == that.price || (this.price != null && this.price.equals(that.price)))
	    	&& (this.currency == that.currency || (this.currency != null && this.currency.equals(that.currency)))
	    	&& (this.maxNumberConsecutiveDaysPerBooking == that.maxNumberConsecutiveDaysPerBooking || (this.maxNumberConsecutiveDaysPerBooking != null && this.maxNumberConsecutiveDaysPerBooking.equals(that.maxNumberConsecutiveDaysPerBooking)))
	    	&& (this.id == that.id || (this.id != null && this.id.equals(that.id)))
	    	&& (this.maxNumberOfBookingHoursPerWeekPerResident == that.maxNumberOfBookingHoursPerWeekPerResident || (this.maxNumberOfBookingHoursPerWeekPerResident != null && this.maxNumberOfBookingHoursPerWeekPerResident.equals(that.maxNumberOfBookingHoursPerWeekPerResident)))
	    	&& (this.lat == that.lat || (this.lat != null && this.lat.equals(that.lat)))
	    	&& (this.bookingDisclaimer == that.bookingDisclaimer || (this.bookingDisclaimer != null && this.bookingDisclaimer.equals(that.bookingDisclaimer)))
	    	&& (this.order == that.order || (this.order != null && this.order.equals(that.order)))
	    	&& (this.availabilityWindow == that.availabilityWindow || (this.availabilityWindow != null && this.availabilityWindow.equals(that.availabilityWindow)))
	    	&& (this.group == that.group || (this.group != null && this.group.equals(that.group)))
	    	&& (this.qrcodeUrl == that.qrcodeUrl || (this.qrcodeUrl != null && this.qrcodeUrl.equals(that.qrcodeUrl)))
	    	&& (this.comments == that.comments || (this.comments != null && this.comments.equals(that.comments)))
	    	&& (this.lng == that.lng || (this.lng != null && this.lng.equals(that.lng)))
	    	&& (this.visibility == that.visibility || (this.visibility != null && this.visibility.equals(that.visibility)))
	    	&& (this.createdTimestamp == that.createdTimestamp || (this.createdTimestamp != null && this.createdTimestamp.equals(that.createdTimestamp)))
	    	&& (this.locationIds == that.locationIds || (this.locationIds != null && this.locationIds.equals(that.locationIds)))
	    	&& (this.cancelationWindow == that.cancelationWindow || (this.cancelationWindow != null && this.cancelationWindow.equals(that.cancelationWindow)))
	    	&& (this.liveFeedUrl == that.liveFeedUrl || (this.liveFeedUrl != null && this.liveFeedUrl.equals(that.liveFeedUrl)))
	    	&& (this.url == that.url || (this.url != null && this.url.equals(that.url)))
	    	&& (this.buildingId == that.buildingId || (this.buildingId != null && this.buildingId.equals(that.buildingId)))
	    	&& (this.qrcodeId == that.qrcodeId || (this.qrcodeId != null && this.qrcodeId.equals(that.qrcodeId)))
	    	&& (this.visibleToResidents == that.visibleToResidents || (this.visibleToResidents != null && this.visibleToResidents.equals(that.visibleToResidents)))
	    	&& (this.pricingUnit == that.pricingUnit || (this.pricingUnit != null && this.pricingUnit.equals(that.pricingUnit)))
	    	&& (this.name == that.name || (this.name != null && this.name.equals(that.name)))
	    	&& (this.updaterName == that.updaterName || (this.updaterName != null && this.updaterName.equals(that.updaterName)))
	    	&& (this.allowBookings == that.allowBookings || (this.allowBookings != null && this.allowBookings.equals(that.allowBookings)))
	    	&& (this.deposit == that.deposit || (this.deposit != null && this.deposit.equals(that.deposit)))
	    	&& (this.location == that.location || (this.location != null && this.location.equals(that.location)))
	    	&& (this.actions == that.actions || (this.actions != null && this.actions.equals(that.actions)))
	    	&& (this.maxNumberOfBookingsPerDay == that.maxNumberOfBookingsPerDay || (this.maxNumberOfBookingsPerDay != null && this.maxNumberOfBookingsPerDay.equals(that.maxNumberOfBookingsPerDay)))
	    	;
	}
	
	/**
	 * Mixes the same 46 fields that equals compares, so equal instances always hash alike; an
	 * instance stored in a HashSet or used as a HashMap key must not be changed afterwards,
	 * including through a list returned by a getter, or lookups will miss it.
	 */
	@Override 
	public int hashCode(){
		
		// Seed of 1, each step multiplying by 31 and adding the next field's hash, with int
		// overflow wrapping silently.
		int result = 1;
	       
	    // Worked start: an empty openHours list hashes to 1 under the List contract, giving 31 * 1
	    // + 1 = 32; a null maxNumberOfConcurrentBookings then adds 0, giving 31 * 32 = 992.
	    result = 31 * result + ((openHours == null) ? 0 : openHours.hashCode());
	    result = 31 * result + ((maxNumberOfConcurrentBookings == null) ? 0 : maxNumberOfConcurrentBookings.hashCode());
	    result = 31 * result + ((borderColor == null) ? 0 : borderColor.hashCode());
	    result = 31 * result + ((restrictionHours == null) ? 0 : restrictionHours.hashCode());
	    result = 31 * result + ((penalties == null) ? 0 : penalties.hashCode());
	    result = 31 * result + ((fee == null) ? 0 : fee.hashCode());
	    result = 31 * result + ((about == null) ? 0 : about.hashCode());
	    result = 31 * result + ((creatorId == null) ? 0 : creatorId.hashCode());
	    result = 31 * result + ((creatorName == null) ? 0 : creatorName.hashCode());
	    result = 31 * result + ((phones == null) ? 0 : phones.hashCode());
	    result = 31 * result + ((rules == null) ? 0 : rules.hashCode());
	    result = 31 * result + ((updatedTimestamp == null) ? 0 : updatedTimestamp.hashCode());
	    result = 31 * result + ((updaterPhotoUrl == null) ? 0 : updaterPhotoUrl.hashCode());
	    result = 31 * result + ((emails == null) ? 0 : emails.hashCode());
	    result = 31 * result + ((creatorPhotoUrl == null) ? 0 : creatorPhotoUrl.hashCode());
	    result = 31 * result + ((updaterId == null) ? 0 : updaterId.hashCode());
	    result = 31 * result + ((price == null) ? 0 : price.hashCode());
	    result = 31 * result + ((currency == null) ? 0 : currency.hashCode());
	    result = 31 * result + ((maxNumberConsecutiveDaysPerBooking == null) ? 0 : maxNumberConsecutiveDaysPerBooking.hashCode());
	    result = 31 * result + ((id == null) ? 0 : id.hashCode());
	    result = 31 * result + ((maxNumberOfBookingHoursPerWeekPerResident == null) ? 0 : maxNumberOfBookingHoursPerWeekPerResident.hashCode());
	    result = 31 * result + ((lat == null) ? 0 : lat.hashCode());
	    result = 31 * result + ((bookingDisclaimer == null) ? 0 : bookingDisclaimer.hashCode());
	    result = 31 * result + ((order == null) ? 0 : order.hashCode());
	    result = 31 * result + ((availabilityWindow == null) ? 0 : availabilityWindow.hashCode());
	    result = 31 * result + ((group == null) ? 0 : group.hashCode());
	    result = 31 * result + ((qrcodeUrl == null) ? 0 : qrcodeUrl.hashCode());
	    result = 31 * result + ((comments == null) ? 0 : comments.hashCode());
	    result = 31 * result + ((lng == null) ? 0 : lng.hashCode());
	    result = 31 * result + ((visibility == null) ? 0 : visibility.hashCode());
	    result = 31 * result + ((createdTimestamp == null) ? 0 : createdTimestamp.hashCode());
	    result = 31 * result + ((locationIds == null) ? 0 : locationIds.hashCode());
	    result = 31 * result + ((cancelationWindow == null) ? 0 : cancelationWindow.hashCode());
	    result = 31 * result + ((liveFeedUrl == null) ? 0 : liveFeedUrl.hashCode());
	    result = 31 * result + ((url == null) ? 0 : url.hashCode());
	    result = 31 * result + ((buildingId == null) ? 0 : buildingId.hashCode());
	    result = 31 * result + ((qrcodeId == null) ? 0 : qrcodeId.hashCode());
	    result = 31 * result + ((visibleToResidents == null) ? 0 : visibleToResidents.hashCode());
	    result = 31 * result + ((pricingUnit == null) ? 0 : pricingUnit.hashCode());
	    result = 31 * result + ((name == null) ? 0 : name.hashCode());
	    result = 31 * result + ((updaterName == null) ? 0 : updaterName.hashCode());
	    result = 31 * result + ((allowBookings == null) ? 0 : allowBookings.hashCode());
	    result = 31 * result + ((deposit == null) ? 0 : deposit.hashCode());
	    result = 31 * result + ((location == null) ? 0 : location.hashCode());
	    result = 31 * result + ((actions == null) ? 0 : actions.hashCode());
	    // Field order changes the resulting value, though not its agreement with equals; keeping
	    // it fixed keeps hashes stable across runs for the same content.
	    result = 31 * result + ((maxNumberOfBookingsPerDay == null) ? 0 : maxNumberOfBookingsPerDay.hashCode());
	    
	    return result;
	}
	

    /**
     * Builds a debug string of every field in the form ClassName@hex[id=...,name=...,...]; the hex
     * part is the identity hash, not hashCode, so two equal amenities still print different
     * prefixes.
     */
    @Override
    public String toString() {
    	
        // A single builder gathers all entries, each written as name=value followed by a comma.
        StringBuilder buffer = new StringBuilder();
        buffer
        .append(Amenity.class.getName())
        .append('@')
        .append(Integer.toHexString(System.identityHashCode(this)))
        .append('[');
        // Null values print as the literal <null>, so an unset field and the string "<null>" look
        // the same in the output.
        buffer
        .append("id")
        .append('=')
        .append((this.id == null) ? "<null>" : this.id)
        .append(',');
        buffer
        .append("name")
        .append('=')
        .append((this.name == null) ? "<null>" : this.name)
        .append(',');
        buffer
        .append("about")
        .append('=')
        .append((this.about == null) ? "<null>" : this.about)
        .append(',');
        buffer
        .append("lat")
        .append('=')
        .append((this.lat == null) ? "<null>" : this.lat)
        .append(',');
        buffer
        .append("lng")
        .append('=')
        .append((this.lng == null) ? "<null>" : this.lng)
        .append(',');
        buffer
        .append("url")
        .append('=')
        .append((this.url == null) ? "<null>" : this.url)
        .append(',');
        buffer
        .append("emails")
        .append('=')
        .append((this.emails == null) ? "<null>" : this.emails)
        .append(',');
        buffer
        .append("phones")
        .append('=')
        .append((this.phones == null) ? "<null>" : this.phones)
        .append(',');
        buffer
        .append("openHours")
        .append('=')
        .append((this.openHours == null) ? "<null>" : this.openHours)
        .append(',');
        buffer
        .append("buildingId")
        .append('=')
        .append((this.buildingId == null) ? "<null>" : this.buildingId)
        .append(',');
        buffer
        .append("liveFeedUrl")
        .append('=')
        .append((this.liveFeedUrl == null) ? "<null>" : this.liveFeedUrl)
        .append(',');
        buffer
        .append("location")
        .append('=')
        .append((this.location == null) ? "<null>" : this.location)
        .append(',');
        buffer
        .append("locationIds")
        .append('=')
        .append((this.locationIds == null) ? "<null>" : this.locationIds)
        .append(',');
        buffer
        .append("order")
        .append('=')
        .append((this.order == null) ? "<null>" : this.order)
        .append(',');
        buffer
        .append("allowBookings")
        .append('=')
        .append((this.allowBookings == null) ? "<null>" : this.allowBookings)
        .append(',');
        buffer
        .append("price")
        .append('=')
        .append((this.price == null) ? "<null>" : this.price)
        .append(',');
        buffer
        .append("pricingUnit")
        .append('=')
        .append((this.pricingUnit == null) ? "<null>" : this.pricingUnit)
        .append(',');
        buffer
        .append("currency")
        .append('=')
        .append((this.currency == null) ? "<null>" : this.currency)
        .append(',');
        buffer
        .append("deposit")
        .append('=')
        .append((this.deposit == null) ? "<null>" : this.deposit)
        .append(',');
        buffer
        .append("bookingDisclaimer")
        .append('=')
        .append((this.bookingDisclaimer == null) ? "<null>" : this.bookingDisclaimer)
        .append(',');
        buffer
        .append("fee")
        .append('=')
        .append((this.fee == null) ? "<null>" : this.fee)
        .append(',');
        buffer
        .append("maxNumberOfBookingsPerDay")
        .append('=')
        .append((this.maxNumberOfBookingsPerDay == null) ? "<null>" : this.maxNumberOfBookingsPerDay)
        .append(',');
        buffer
        .append("maxNumberOfConcurrentBookings")
        .append('=')
        .append((this.maxNumberOfConcurrentBookings == null) ? "<null>" : this.maxNumberOfConcurrentBookings)
        .append(',');
        buffer
        .append("maxNumberConsecutiveDaysPerBooking")
        .append('=')
        .append((this.maxNumberConsecutiveDaysPerBooking == null) ? "<null>" : this.maxNumberConsecutiveDaysPerBooking)
        .append(',');
        buffer
        .append("maxNumberOfBookingHoursPerWeekPerResident")
        .append('=')
        .append((this.maxNumberOfBookingHoursPerWeekPerResident == null) ? "<null>" : this.maxNumberOfBookingHoursPerWeekPerResident)
        .append(',');
        buffer
        .append("restrictionHours")
        .append('=')
        .append((this.restrictionHours == null) ? "<null>" : this.restrictionHours)
        .append(',');
        buffer
        .append("visibleToResidents")
        .append('=')
        .append((this.visibleToResidents == null) ? "<null>" : this.visibleToResidents)
        .append(',');
        buffer
        .append("availabilityWindow")
        .append('=')
        .append((this.availabilityWindow == null) ? "<null>" : this.availabilityWindow)
        .append(',');
        buffer
        .append("cancelationWindow")
        .append('=')
        .append((this.cancelationWindow == null) ? "<null>" : this.cancelationWindow)
        .append(',');
        buffer
        .append("borderColor")
        .append('=')
        .append((this.borderColor == null) ? "<null>" : this.borderColor)
        .append(',');
        buffer
        .append("visibility")
        .append('=')
        .append((this.visibility == null) ? "<null>" : this.visibility)
        .append(',');
        buffer
        .append("group")
        .append('=')
        .append((this.group == null) ? "<null>" : this.group)
        .append(',');
        buffer
        .append("creatorId")
        .append('=')
        .append((this.creatorId == null) ? "<null>" : this.creatorId)
        .append(',');
        buffer
        .append("creatorName")
        .append('=')
        .append((this.creatorName == null) ? "<null>" : this.creatorName)
        .append(',');
        buffer
        .append("creatorPhotoUrl")
        .append('=')
        .append((this.creatorPhotoUrl == null) ? "<null>" : this.creatorPhotoUrl)
        .append(',');
        buffer
        .append("createdTimestamp")
        .append('=')
        .append((this.createdTimestamp == null) ? "<null>" : this.createdTimestamp)
        .append(',');
        buffer
        .append("updaterId")
        .append('=')
        .append((this.updaterId == null) ? "<null>" : this.updaterId)
        .append(',');
        buffer
        .append("updaterName")
        .append('=')
        .append((this.updaterName == null) ? "<null>" : this.updaterName)
        .append(',');
        buffer
        .append("updaterPhotoUrl")
        .append('=')
        .append((this.updaterPhotoUrl == null) ? "<null>" : this.updaterPhotoUrl)
        .append(',');
        buffer
        .append("updatedTimestamp")
        .append('=')
        .append((this.updatedTimestamp == null) ? "<null>" : this.updatedTimestamp)
        .append(',');
        buffer
        .append("actions")
        .append('=')
        .append((this.actions == null) ? "<null>" : this.actions)
        .append(',');
        buffer
        .append("comments")
        .append('=')
        .append((this.comments == null) ? "<null>" : this.comments)
        .append(',');
        buffer
        .append("rules")
        .append('=')
        .append((this.rules == null) ? "<null>" : this.rules)
        .append(',');
        buffer
        .append("penalties")
        .append('=')
        .append((this.penalties == null) ? "<null>" : this.penalties)
        .append(',');
        buffer
        .append("qrcodeId")
        .append('=')
        .append((this.qrcodeId == null) ? "<null>" : this.qrcodeId)
        .append(',');
        buffer
        .append("qrcodeUrl")
        .append('=')
        .append((this.qrcodeUrl == null) ? "<null>" : this.qrcodeUrl)
        .append(',');
        
        // Every entry above ends with a comma, which is overwritten with the closing bracket so
        // the output ends in ...,qrcodeUrl=<null>] rather than a dangling ,].
        if (buffer.charAt ((buffer.length() -1)) == ',') {
            buffer.setCharAt ((buffer.length() -1), ']');
        }else {
            buffer.append(']');
        }
        // Builds a fresh string on each call and does not change the object.
        return buffer.toString();
    }
	
	
}
