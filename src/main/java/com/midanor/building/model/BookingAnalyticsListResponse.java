/*
 * Wraps a list of BookingAnalytics under the JSON key "bookingAnalytics" together with a nullable
 * Long "total". Nothing links total to the list size. equals and hashCode read both fields, so
 * they depend on every element in the list.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingAnalyticsListResponse implements Serializable
{

    private static final long serialVersionUID = 8434374174974979777L;
    @Expose
    @SerializedName("bookingAnalytics")
    private List<BookingAnalytics> bookingAnalytics = new ArrayList<BookingAnalytics>();
    @Expose
    @SerializedName("total")
    private Long total;

    /**
     * 
     * @return
     *     The bookingAnalytics
     */
    public List<BookingAnalytics> getBookingAnalytics() {
        // Returns the live list itself, so a caller's changes to it change this object's equality
        // and hash.
        return bookingAnalytics;
    }

    /**
     * 
     * @return
     *     The total
     */
    public Long getTotal() {
        return total;
    }

    /**
     * 
     * @param bookingAnalytics
     *     The bookingAnalytics
     */
    public void setBookingAnalytics(List<BookingAnalytics> bookingAnalytics) {
        // Keeps the caller's list reference rather than copying it.
        this.bookingAnalytics = bookingAnalytics;
    }

    /**
     * 
     * @param total
     *     The total
     */
    public void setTotal(Long total) {
        this.total = total;
    }

    @Override
    public String toString() {
        StringBuilder _str = new StringBuilder();
        _str.append(BookingAnalyticsListResponse.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        _str.append("bookingAnalytics");
        _str.append('=');
        _str.append(((this.bookingAnalytics == null)?"<null>":this.bookingAnalytics));
        _str.append(',');
        _str.append("total");
        _str.append('=');
        _str.append(((this.total == null)?"<null>":this.total));
        _str.append(',');
        if (_str.charAt((_str.length()- 1))==',') {
            _str.setCharAt((_str.length()- 1), ']');
        } else {
            _str.append(']');
        }
        return _str.toString();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The list hash is built from the hashes of its elements in order, so changing any element
        // after this object is placed in a hash-based collection leaves it filed under a stale
        // hash.
        result = ((result* 31)+((this.bookingAnalytics == null)? 0 :this.bookingAnalytics.hashCode()));
        result = ((result* 31)+((this.total == null)? 0 :this.total.hashCode()));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof BookingAnalyticsListResponse) == false) {
            return false;
        }
        BookingAnalyticsListResponse rhs = ((BookingAnalyticsListResponse) other);
        // List equality is element by element and in order, so the same analytics in a different
        // order are not equal; total is compared by value, and two nulls match.
        return (((this.bookingAnalytics == rhs.bookingAnalytics)||((this.bookingAnalytics!= null)&&this.bookingAnalytics.equals(rhs.bookingAnalytics)))&&((this.total == rhs.total)||((this.total!= null)&&this.total.equals(rhs.total))));
    }
}
