/*
 * Holds a building's on/off feature flags as twenty-four boxed Boolean fields that Gson maps to
 * and from JSON under the keys given in each @SerializedName. Each field is also marked @Expose.
 * Every flag has a plain getter and setter that store and return the value unchanged, so a flag
 * can be true, false or null, and null is what an absent JSON key leaves behind. equals and
 * hashCode cover the same twenty-four fields, so equal objects get equal hash codes, while
 * toString prints every flag in its own fixed order. The class is Serializable, so its field set
 * and serialVersionUID together decide whether stored instances can be read back.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Defines what services and features are enabled for a specific Building.
 */
public class BuildingCapabilities implements Serializable {

    /**
     * Java serialization compares this value with the one recorded in a stream and throws
     * InvalidClassException if they differ. Changing it therefore makes earlier serialized
     * instances unreadable. Keeping it lets flags be added, and older streams then load with the
     * new flags left null.
     */
    private static final long serialVersionUID = 5328809033477222752L;

    @Expose
    @SerializedName("deliveryService")
    private Boolean deliveryService;
    @Expose
    @SerializedName("allowVisitorComments")
    private Boolean allowVisitorComments;
    @Expose
    @SerializedName("saltoMobileAccessKeyService")
    private Boolean saltoMobileAccessKeyService;
    @Expose
    @SerializedName("hidePermissionToEnterOptionForWorkOrders")
    private Boolean hidePermissionToEnterOptionForWorkOrders;
    @Expose
    @SerializedName("amenityGroups")
    private Boolean amenityGroups;
    @Expose
    @SerializedName("sollaviaMobileAccessKeyService")
    private Boolean sollaviaMobileAccessKeyService;
    @Expose
    @SerializedName("valetService")
    private Boolean valetService;
    @Expose
    @SerializedName("assaAbloyMobileAccessKeyService")
    private Boolean assaAbloyMobileAccessKeyService;
    @Expose
    @SerializedName("documentService")
    private Boolean documentService;
    @Expose
    @SerializedName("hideAppContactSection")
    private Boolean hideAppContactSection;
    @Expose
    @SerializedName("allowWorkOrderComments")
    private Boolean allowWorkOrderComments;
    @Expose
    @SerializedName("residentDeliveryPickupConfirmation")
    private Boolean residentDeliveryPickupConfirmation;
    @Expose
    @SerializedName("cvpsValetService")
    private Boolean cvpsValetService;
    @Expose
    @SerializedName("predictiveService")
    private Boolean predictiveService;

    /**
     * Declared apart from the fields above, but the accessors, equals, hashCode and toString
     * handle it the same way.
     */
    @Expose
    @SerializedName("allowAnnouncementComments")
    private Boolean allowAnnouncementComments;

    /**
     * @return If the Building's Capabilities has the Delivery Service enabled.
     */
    public Boolean getDeliveryService() {
        // Returns the stored value as is, which may be null. A caller that unboxes it directly, as
        // in if (caps.getDeliveryService()), throws NullPointerException when the JSON left the
        // key out, whereas Boolean.TRUE.equals(...) gives false for null.
        return deliveryService;
    }

    public void setDeliveryService(Boolean deliveryService) {
        // Stores the argument without checks. Passing null puts the flag back in the unset state,
        // which equals, hashCode and toString all keep apart from false.
        this.deliveryService = deliveryService;
    }

    /**
     * The flags declared from here on come after the first getter and setter but belong to the
     * same set. A new flag has to be added to hashCode, equals and toString too, or two objects
     * differing only in that flag would still compare equal.
     */
    @Expose
    @SerializedName("serviceGroups")
    private Boolean serviceGroups;

    @Expose
    @SerializedName("hideWorkOrderPriorities")
    private Boolean hideWorkOrderPriorities;

    @Expose
    @SerializedName("bookingService")
    private Boolean bookingService;

    @Expose
    @SerializedName("workOrderService")
    private Boolean workOrderService;

    @Expose
    @SerializedName("visitorService")
    private Boolean visitorService;

    @Expose
    @SerializedName("allowBookingComments")
    private Boolean allowBookingComments;

    @Expose
    @SerializedName("payRentService")
    private Boolean payRentService;

    @Expose
    @SerializedName("tezValetService")
    private Boolean tezValetService;

    @Expose
    @SerializedName("allowDeliveryComments")
    private Boolean allowDeliveryComments;

    /**
     * The remaining accessors follow the same pattern: each reads or writes exactly one field with
     * no conversion, so null passes through in both directions.
     */
    public Boolean getAllowVisitorComments() {
        return allowVisitorComments;
    }

    public void setAllowVisitorComments(Boolean allowVisitorComments) {
        this.allowVisitorComments = allowVisitorComments;
    }

    /**
     * The three mobile access key flags are held separately, and no setter checks one against
     * another, so all three may be true at once.
     */
    public Boolean getSaltoMobileAccessKeyService() {
        return saltoMobileAccessKeyService;
    }

    public void setSaltoMobileAccessKeyService(Boolean saltoMobileAccessKeyService) {
        this.saltoMobileAccessKeyService = saltoMobileAccessKeyService;
    }

    public Boolean getHidePermissionToEnterOptionForWorkOrders() {
        return hidePermissionToEnterOptionForWorkOrders;
    }

    public void setHidePermissionToEnterOptionForWorkOrders(Boolean hidePermissionToEnterOptionForWorkOrders) {
        this.hidePermissionToEnterOptionForWorkOrders = hidePermissionToEnterOptionForWorkOrders;
    }

    public Boolean getAmenityGroups() {
        return amenityGroups;
    }

    public void setAmenityGroups(Boolean amenityGroups) {
        this.amenityGroups = amenityGroups;
    }

    public Boolean getSollaviaMobileAccessKeyService() {
        return sollaviaMobileAccessKeyService;
    }

    public void setSollaviaMobileAccessKeyService(Boolean sollaviaMobileAccessKeyService) {
        this.sollaviaMobileAccessKeyService = sollaviaMobileAccessKeyService;
    }

    /**
     * valetService, cvpsValetService and tezValetService are three separate fields; setting one
     * leaves the others untouched.
     */
    public Boolean getValetService() {
        return valetService;
    }

    public void setValetService(Boolean valetService) {
        this.valetService = valetService;
    }

    public Boolean getAssaAbloyMobileAccessKeyService() {
        return assaAbloyMobileAccessKeyService;
    }

    public void setAssaAbloyMobileAccessKeyService(Boolean assaAbloyMobileAccessKeyService) {
        this.assaAbloyMobileAccessKeyService = assaAbloyMobileAccessKeyService;
    }

    public Boolean getDocumentService() {
        return documentService;
    }

    public void setDocumentService(Boolean documentService) {
        this.documentService = documentService;
    }

    public Boolean getHideAppContactSection() {
        return hideAppContactSection;
    }

    public void setHideAppContactSection(Boolean hideAppContactSection) {
        this.hideAppContactSection = hideAppContactSection;
    }

    public Boolean getAllowWorkOrderComments() {
        return allowWorkOrderComments;
    }

    public void setAllowWorkOrderComments(Boolean allowWorkOrderComments) {
        this.allowWorkOrderComments = allowWorkOrderComments;
    }

    /**
     * Held independently of deliveryService; nothing here clears it when deliveryService is false
     * or null.
     */
    public Boolean getResidentDeliveryPickupConfirmation() {
        return residentDeliveryPickupConfirmation;
    }

    public void setResidentDeliveryPickupConfirmation(Boolean residentDeliveryPickupConfirmation) {
        this.residentDeliveryPickupConfirmation = residentDeliveryPickupConfirmation;
    }

    public Boolean getCvpsValetService() {
        return cvpsValetService;
    }

    public void setCvpsValetService(Boolean cvpsValetService) {
        this.cvpsValetService = cvpsValetService;
    }

    public Boolean getPredictiveService() {
        return predictiveService;
    }

    public void setPredictiveService(Boolean predictiveService) {
        this.predictiveService = predictiveService;
    }

    public void setAllowAnnouncementComments(Boolean allowAnnouncementComments) {
        this.allowAnnouncementComments = allowAnnouncementComments;
    }

    public Boolean getAllowAnnouncementComments() {
        return allowAnnouncementComments;
    }

    /**
     * @return If the Booking feature comments enabled or not.
     */
    public Boolean getAllowBookingComments() {
        return allowBookingComments;
    }

    public Boolean getServiceGroups() {
        return serviceGroups;
    }

    public void setServiceGroups(Boolean serviceGroups) {
        this.serviceGroups = serviceGroups;
    }

    public Boolean getHideWorkOrderPriorities() {
        return hideWorkOrderPriorities;
    }

    public void setHideWorkOrderPriorities(Boolean hideWorkOrderPriorities) {
        this.hideWorkOrderPriorities = hideWorkOrderPriorities;
    }

    /**
     * @return If the Booking Service feature is enabled or not.
     */
    public Boolean getBookingService() {
        return bookingService;
    }

    public void setBookingService(Boolean bookingService) {
        this.bookingService = bookingService;
    }

    /**
     * @return Work Order Service
     */
    public Boolean getWorkOrderService() {
        return workOrderService;
    }

    public void setWorkOrderService(Boolean workOrderService) {
        // Like every setter here, this runs no check against related flags such as
        // allowWorkOrderComments, so a comment flag may be true while its service flag is false.
        this.workOrderService = workOrderService;
    }

    /**
     * @return  Visitor Service
     */
    public Boolean getVisitorService() {
        return visitorService;
    }

    public void setVisitorService(Boolean visitorService) {
        this.visitorService = visitorService;
    }

    public void setAllowBookingComments(Boolean allowBookingComments) {
        this.allowBookingComments = allowBookingComments;
    }

    /**
     * @return  Pay Rent Service
     */
    public Boolean getPayRentService() {
        return payRentService;
    }

    public void setPayRentService(Boolean payRentService) {
        this.payRentService = payRentService;
    }

    /**
     * @return  Tez Valet Service
     */
    public Boolean getTezValetService() {
        return tezValetService;
    }

    public void setTezValetService(Boolean tezValetService) {
        this.tezValetService = tezValetService;
    }

    /**
     * @return  Allow Delivery Comments
     */
    public Boolean getAllowDeliveryComments() {
        return allowDeliveryComments;
    }

    public void setAllowDeliveryComments(Boolean allowDeliveryComments) {
        this.allowDeliveryComments = allowDeliveryComments;
    }

    @Override
    public String toString() {
        // Builds the text in one StringBuilder and lists every flag by name, even when all of them
        // are null.
        StringBuilder sb = new StringBuilder();
        // The prefix uses System.identityHashCode, not this class's hashCode(), so two objects
        // that are equal by equals still print different hex values after the @.
        sb.append(BuildingCapabilities.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        // Flags are printed in this fixed order, which differs from both the declaration order and
        // the hashCode order. With only valetService set to true, the text after the bracket
        // begins valetService=true,cvpsValetService=<null>,tezValetService=<null>.
        sb.append("valetService");
        sb.append('=');
        // A null flag prints as <null>, and a non-null one is appended as an Object, giving true
        // or false, so unset and false stay distinguishable in logs.
        sb.append(((this.valetService == null) ? "<null>" : this.valetService));
        sb.append(',');
        sb.append("cvpsValetService");
        sb.append('=');
        sb.append(((this.cvpsValetService == null) ? "<null>" : this.cvpsValetService));
        sb.append(',');
        sb.append("tezValetService");
        sb.append('=');
        sb.append(((this.tezValetService == null) ? "<null>" : this.tezValetService));
        sb.append(',');
        sb.append("deliveryService");
        sb.append('=');
        sb.append(((this.deliveryService == null) ? "<null>" : this.deliveryService));
        sb.append(',');
        sb.append("visitorService");
        sb.append('=');
        sb.append(((this.visitorService == null) ? "<null>" : this.visitorService));
        sb.append(',');
        sb.append("predictiveService");
        sb.append('=');
        sb.append(((this.predictiveService == null) ? "<null>" : this.predictiveService));
        sb.append(',');
        sb.append("bookingService");
        sb.append('=');
        sb.append(((this.bookingService == null) ? "<null>" : this.bookingService));
        sb.append(',');
        sb.append("documentService");
        sb.append('=');
        sb.append(((this.documentService == null) ? "<null>" : this.documentService));
        sb.append(',');
        sb.append("payRentService");
        sb.append('=');
        sb.append(((this.payRentService == null) ? "<null>" : this.payRentService));
        sb.append(',');
        sb.append("workOrderService");
        sb.append('=');
        sb.append(((this.workOrderService == null) ? "<null>" : this.workOrderService));
        sb.append(',');
        sb.append("assaAbloyMobileAccessKeyService");
        sb.append('=');
        sb.append(((this.assaAbloyMobileAccessKeyService == null) ? "<null>" : this.assaAbloyMobileAccessKeyService));
        sb.append(',');
        sb.append("sollaviaMobileAccessKeyService");
        sb.append('=');
        sb.append(((this.sollaviaMobileAccessKeyService == null) ? "<null>" : this.sollaviaMobileAccessKeyService));
        sb.append(',');
        sb.append("saltoMobileAccessKeyService");
        sb.append('=');
        sb.append(((this.saltoMobileAccessKeyService == null) ? "<null>" : this.saltoMobileAccessKeyService));
        sb.append(',');
        sb.append("amenityGroups");
        sb.append('=');
        sb.append(((this.amenityGroups == null) ? "<null>" : this.amenityGroups));
        sb.append(',');
        sb.append("serviceGroups");
        sb.append('=');
        sb.append(((this.serviceGroups == null) ? "<null>" : this.serviceGroups));
        sb.append(',');
        sb.append("hideAppContactSection");
        sb.append('=');
        sb.append(((this.hideAppContactSection == null) ? "<null>" : this.hideAppContactSection));
        sb.append(',');
        sb.append("hideWorkOrderPriorities");
        sb.append('=');
        sb.append(((this.hideWorkOrderPriorities == null) ? "<null>" : this.hideWorkOrderPriorities));
        sb.append(',');
        sb.append("hidePermissionToEnterOptionForWorkOrders");
        sb.append('=');
        sb.append(((this.hidePermissionToEnterOptionForWorkOrders == null) ? "<null>" : this.hidePermissionToEnterOptionForWorkOrders));
        sb.append(',');
        sb.append("residentDeliveryPickupConfirmation");
        sb.append('=');
        sb.append(((this.residentDeliveryPickupConfirmation == null) ? "<null>" : this.residentDeliveryPickupConfirmation));
        sb.append(',');
        sb.append("allowAnnouncementComments");
        sb.append('=');
        sb.append(((this.allowAnnouncementComments == null) ? "<null>" : this.allowAnnouncementComments));
        sb.append(',');
        sb.append("allowDeliveryComments");
        sb.append('=');
        sb.append(((this.allowDeliveryComments == null) ? "<null>" : this.allowDeliveryComments));
        sb.append(',');
        sb.append("allowVisitorComments");
        sb.append('=');
        sb.append(((this.allowVisitorComments == null) ? "<null>" : this.allowVisitorComments));
        sb.append(',');
        sb.append("allowBookingComments");
        sb.append('=');
        sb.append(((this.allowBookingComments == null) ? "<null>" : this.allowBookingComments));
        sb.append(',');
        sb.append("allowWorkOrderComments");
        sb.append('=');
        sb.append(((this.allowWorkOrderComments == null) ? "<null>" : this.allowWorkOrderComments));
        sb.append(',');
        // Each field append ends with a comma, so the last comma is overwritten by the closing
        // bracket, giving ...allowWorkOrderComments=<null>] rather than a trailing comma.
        if (sb.charAt((sb.length() - 1)) == ',') {
            sb.setCharAt((sb.length() - 1), ']');
        } else {
            sb.append(']');
        }
        // The result ends with ] and holds exactly twenty-four name=value pairs separated by
        // commas.
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier scheme over all twenty-four fields in declaration order. A null
        // field adds 0, while Boolean.hashCode gives 1231 for true and 1237 for false, so null,
        // false and true each feed a different value.
        int result = 1;
        // Worked start: with deliveryService true, result becomes 1 * 31 + 1231 = 1262. If
        // allowVisitorComments is null, the next line gives 1262 * 31 + 0 = 39122. Later steps
        // overflow int and wrap around, which Java does without error.
        result = ((result * 31) + ((this.deliveryService == null) ? 0 : this.deliveryService.hashCode()));
        result = ((result * 31) + ((this.allowVisitorComments == null) ? 0 : this.allowVisitorComments.hashCode()));
        result = ((result * 31) + ((this.saltoMobileAccessKeyService == null) ? 0 : this.saltoMobileAccessKeyService.hashCode()));
        result = ((result * 31) + ((this.hidePermissionToEnterOptionForWorkOrders == null) ? 0 : this.hidePermissionToEnterOptionForWorkOrders.hashCode()));
        result = ((result * 31) + ((this.amenityGroups == null) ? 0 : this.amenityGroups.hashCode()));
        result = ((result * 31) + ((this.sollaviaMobileAccessKeyService == null) ? 0 : this.sollaviaMobileAccessKeyService.hashCode()));
        result = ((result * 31) + ((this.valetService == null) ? 0 : this.valetService.hashCode()));
        result = ((result * 31) + ((this.assaAbloyMobileAccessKeyService == null) ? 0 : this.assaAbloyMobileAccessKeyService.hashCode()));
        result = ((result * 31) + ((this.documentService == null) ? 0 : this.documentService.hashCode()));
        result = ((result * 31) + ((this.hideAppContactSection == null) ? 0 : this.hideAppContactSection.hashCode()));
        result = ((result * 31) + ((this.allowWorkOrderComments == null) ? 0 : this.allowWorkOrderComments.hashCode()));
        result = ((result * 31) + ((this.residentDeliveryPickupConfirmation == null) ? 0 : this.residentDeliveryPickupConfirmation.hashCode()));
        result = ((result * 31) + ((this.cvpsValetService == null) ? 0 : this.cvpsValetService.hashCode()));
        result = ((result * 31) + ((this.predictiveService == null) ? 0 : this.predictiveService.hashCode()));
        result = ((result * 31) + ((this.allowAnnouncementComments == null) ? 0 : this.allowAnnouncementComments.hashCode()));
        result = ((result * 31) + ((this.serviceGroups == null) ? 0 : this.serviceGroups.hashCode()));
        result = ((result * 31) + ((this.hideWorkOrderPriorities == null) ? 0 : this.hideWorkOrderPriorities.hashCode()));
        result = ((result * 31) + ((this.bookingService == null) ? 0 : this.bookingService.hashCode()));
        result = ((result * 31) + ((this.workOrderService == null) ? 0 : this.workOrderService.hashCode()));
        result = ((result * 31) + ((this.visitorService == null) ? 0 : this.visitorService.hashCode()));
        result = ((result * 31) + ((this.allowBookingComments == null) ? 0 : this.allowBookingComments.hashCode()));
        result = ((result * 31) + ((this.payRentService == null) ? 0 : this.payRentService.hashCode()));
        result = ((result * 31) + ((this.tezValetService == null) ? 0 : this.tezValetService.hashCode()));
        // The fields here must be ones compared in equals. A field hashed here but left out of
        // equals would let two equal objects get different hash codes, breaking their use as keys
        // in hash-based collections.
        result = ((result * 31) + ((this.allowDeliveryComments == null) ? 0 : this.allowDeliveryComments.hashCode()));
        // With every flag null, only the multiplications act, so each empty instance hashes to 31
        // to the 24th power wrapped to int, one fixed value.
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once, skipping the twenty-four field checks.
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here. An instance of a
        // subclass passes this check and is compared on these fields alone.
        if ((other instanceof BuildingCapabilities) == false) {
            return false;
        }
        BuildingCapabilities rhs = ((BuildingCapabilities) other);
        // A flag matches when both references are the same, which covers both being null, or when
        // this side is non-null and its equals accepts the other. So null never equals false, and
        // the && chain stops at the first flag that differs. For example, deliveryService null on
        // one side and FALSE on the other makes the whole result false.
        return ((this.deliveryService == rhs.deliveryService) || ((this.deliveryService != null) && this.deliveryService.equals(rhs.deliveryService)))
                && ((this.allowVisitorComments == rhs.allowVisitorComments) || ((this.allowVisitorComments != null) && this.allowVisitorComments.equals(rhs.allowVisitorComments)))
                && ((this.saltoMobileAccessKeyService == rhs.saltoMobileAccessKeyService) || ((this.saltoMobileAccessKeyService != null) && this.saltoMobileAccessKeyService.equals(rhs.saltoMobileAccessKeyService)))
                && ((this.hidePermissionToEnterOptionForWorkOrders == rhs.hidePermissionToEnterOptionForWorkOrders) || ((this.hidePermissionToEnterOptionForWorkOrders != null)
                && this.hidePermissionToEnterOptionForWorkOrders.equals(rhs.hidePermissionToEnterOptionForWorkOrders)))
                && ((this.amenityGroups == rhs.amenityGroups) || ((this.amenityGroups != null) && this.amenityGroups.equals(rhs.amenityGroups)))
                && ((this.sollaviaMobileAccessKeyService == rhs.sollaviaMobileAccessKeyService) || ((this.sollaviaMobileAccessKeyService != null)
                && this.sollaviaMobileAccessKeyService.equals(rhs.sollaviaMobileAccessKeyService)))
                && ((this.valetService == rhs.valetService) || ((this.valetService != null) && this.valetService.equals(rhs.valetService)))
                && ((this.assaAbloyMobileAccessKeyService == rhs.assaAbloyMobileAccessKeyService) || ((this.assaAbloyMobileAccessKeyService != null)
                && this.assaAbloyMobileAccessKeyService.equals(rhs.assaAbloyMobileAccessKeyService)))
                && ((this.documentService == rhs.documentService) || ((this.documentService != null) && this.documentService.equals(rhs.documentService)))
                && ((this.hideAppContactSection == rhs.hideAppContactSection) || ((this.hideAppContactSection != null) && this.hideAppContactSection.equals(rhs.hideAppContactSection)))
                && ((this.allowWorkOrderComments == rhs.allowWorkOrderComments) || ((this.allowWorkOrderComments != null) && this.allowWorkOrderComments.equals(rhs.allowWorkOrderComments)))
                && ((this.residentDeliveryPickupConfirmation == rhs.residentDeliveryPickupConfirmation) || ((this.residentDeliveryPickupConfirmation != null)
                && this.residentDeliveryPickupConfirmation.equals(rhs.residentDeliveryPickupConfirmation)))
                && ((this.cvpsValetService == rhs.cvpsValetService) || ((this.cvpsValetService != null) && this.cvpsValetService.equals(rhs.cvpsValetService)))
                && ((this.predictiveService == rhs.predictiveService) || ((this.predictiveService != null) && this.predictiveService.equals(rhs.predictiveService)))
                && ((this.allowAnnouncementComments == rhs.allowAnnouncementComments) || ((this.allowAnnouncementComments != null)
                && this.allowAnnouncementComments.equals(rhs.allowAnnouncementComments)))
                && ((this.serviceGroups == rhs.serviceGroups) || ((this.serviceGroups != null) && this.serviceGroups.equals(rhs.serviceGroups)))
                && ((this.hideWorkOrderPriorities == rhs.hideWorkOrderPriorities) || ((this.hideWorkOrderPriorities != null) && this.hideWorkOrderPriorities.equals(rhs.hideWorkOrderPriorities)))
                && ((this.bookingService == rhs.bookingService) || ((this.bookingService != null) && this.bookingService.equals(rhs.bookingService)))
                && ((this.workOrderService == rhs.workOrderService) || ((this.workOrderService != null) && this.workOrderService.equals(rhs.workOrderService)))
                && ((this.visitorService == rhs.visitorService) || ((this.visitorService != null) && this.visitorService.equals(rhs.visitorService)))
                && ((this.allowBookingComments == rhs.allowBookingComments) || ((this.allowBookingComments != null) && this.allowBookingComments.equals(rhs.allowBookingComments)))
                && ((this.payRentService == rhs.payRentService) || ((this.payRentService != null) && this.payRentService.equals(rhs.payRentService)))
                && ((this.tezValetService == rhs.tezValetService) || ((this.tezValetService != null) && this.tezValetService.equals(rhs.tezValetService)))
                && ((this.allowDeliveryComments == rhs.allowDeliveryComments) || ((this.allowDeliveryComments != null) && this.allowDeliveryComments.equals(rhs.allowDeliveryComments)));
    }
}
