/*
 * Holds seven nullable booking counts, each a Long read from and written to JSON under the key
 * given in its @SerializedName. The counts are stored exactly as set, with no checks on sign or on
 * how they relate to one another. toString, hashCode and equals all read the same seven fields, so
 * two objects with equal counts compare equal and hash alike. Serializable lets it also travel
 * through standard Java object serialization.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingAnalytics implements Serializable {

    /**
     * Kept fixed so that bytes written by ObjectOutputStream can still be read back; changing it
     * makes older serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 3982934923091778610L;

    @Expose
    @SerializedName("bookingsLastMonth")
    private Long bookingsLastMonth;
    @Expose
    @SerializedName("bookingsLastWeek")
    private Long bookingsLastWeek;
    @Expose
    @SerializedName("bookingsThisMonth")
    private Long bookingsThisMonth;
    @Expose
    @SerializedName("bookingsThisWeek")
    private Long bookingsThisWeek;
    @Expose
    @SerializedName("bookingsThisYear")
    private Long bookingsThisYear;
    @Expose
    @SerializedName("bookingsToday")
    private Long bookingsToday;
    @Expose
    @SerializedName("bookingsYesterday")
    private Long bookingsYesterday;

    /**
     * Gson can use this no-argument constructor, so every count starts as null and stays null when
     * its key is absent from the JSON.
     */
    public BookingAnalytics() {
    }

    /**
     *
     * @return
     * The bookingsLastMonth
     */
    public Long getBookingsLastMonth() {
        // Returns null when the count was never set; unboxing that result into a primitive long
        // throws NullPointerException.
        return bookingsLastMonth;
    }

    /**
     *
     * @return
     * The bookingsLastWeek
     */
    public Long getBookingsLastWeek() {
        return bookingsLastWeek;
    }

    /**
     *
     * @return
     * The bookingsThisMonth
     */
    public Long getBookingsThisMonth() {
        return bookingsThisMonth;
    }

    /**
     *
     * @return
     * The bookingsThisWeek
     */
    public Long getBookingsThisWeek() {
        return bookingsThisWeek;
    }

    /**
     *
     * @return
     * The bookingsThisYear
     */
    public Long getBookingsThisYear() {
        return bookingsThisYear;
    }

    /**
     *
     * @return
     * The bookingsToday
     */
    public Long getBookingsToday() {
        return bookingsToday;
    }

    /**
     *
     * @return
     * The bookingsYesterday
     */
    public Long getBookingsYesterday() {
        return bookingsYesterday;
    }

    /**
     *
     * @param bookingsLastMonth
     * The bookingsLastMonth
     */
    public void setBookingsLastMonth(Long bookingsLastMonth) {
        // Stored as given: null, zero and negative values are all accepted.
        this.bookingsLastMonth = bookingsLastMonth;
    }

    /**
     *
     * @param bookingsLastWeek
     * The bookingsLastWeek
     */
    public void setBookingsLastWeek(Long bookingsLastWeek) {
        this.bookingsLastWeek = bookingsLastWeek;
    }

    /**
     *
     * @param bookingsThisMonth
     * The bookingsThisMonth
     */
    public void setBookingsThisMonth(Long bookingsThisMonth) {
        this.bookingsThisMonth = bookingsThisMonth;
    }

    /**
     *
     * @param bookingsThisWeek
     * The bookingsThisWeek
     */
    public void setBookingsThisWeek(Long bookingsThisWeek) {
        this.bookingsThisWeek = bookingsThisWeek;
    }

    /**
     *
     * @param bookingsThisYear
     * The bookingsThisYear
     */
    public void setBookingsThisYear(Long bookingsThisYear) {
        this.bookingsThisYear = bookingsThisYear;
    }

    /**
     *
     * @param bookingsToday
     * The bookingsToday
     */
    public void setBookingsToday(Long bookingsToday) {
        this.bookingsToday = bookingsToday;
    }

    /**
     *
     * @param bookingsYesterday
     * The bookingsYesterday
     */
    public void setBookingsYesterday(Long bookingsYesterday) {
        this.bookingsYesterday = bookingsYesterday;
    }

    @Override
    public String toString() {
        // Output has the form ClassName@hex[name=value,...], using the identity hash rather than
        // hashCode, so two equal objects print different prefixes.
        StringBuilder _str = new StringBuilder();
        _str.append(BookingAnalytics.class.getName())
                .append('@')
                .append(Integer.toHexString(System.identityHashCode(this)))
                .append('[');
        _str.append("bookingsToday");
        _str.append('=');
        // A null count prints as the literal "<null>", so the printed text shows which fields were
        // never set.
        _str.append(((this.bookingsToday == null) ? "<null>" : this.bookingsToday));
        _str.append(',');
        _str.append("bookingsYesterday");
        _str.append('=');
        _str.append(((this.bookingsYesterday == null) ? "<null>" : this.bookingsYesterday));
        _str.append(',');
        _str.append("bookingsThisWeek");
        _str.append('=');
        _str.append(((this.bookingsThisWeek == null) ? "<null>" : this.bookingsThisWeek));
        _str.append(',');
        _str.append("bookingsLastWeek");
        _str.append('=');
        _str.append(((this.bookingsLastWeek == null) ? "<null>" : this.bookingsLastWeek));
        _str.append(',');
        _str.append("bookingsThisMonth");
        _str.append('=');
        _str.append(((this.bookingsThisMonth == null) ? "<null>" : this.bookingsThisMonth));
        _str.append(',');
        _str.append("bookingsLastMonth");
        _str.append('=');
        _str.append(((this.bookingsLastMonth == null) ? "<null>" : this.bookingsLastMonth));
        _str.append(',');
        _str.append("bookingsThisYear");
        _str.append('=');
        _str.append(((this.bookingsThisYear == null) ? "<null>" : this.bookingsThisYear));
        _str.append(',');
        // Each field ends with a comma, so here the last comma is overwritten with the closing
        // bracket, turning "...bookingsThisYear=5," into "...bookingsThisYear=5]"; the else branch
        // appends the bracket when the last character is not a comma.
        if (_str.charAt((_str.length()- 1)) == ',') {
            _str.setCharAt((_str.length()- 1), ']');
        } else {
            _str.append(']');
        }
        return _str.toString();
    }

    @Override
    public int hashCode() {
        // Folds the seven fields in a fixed order with the usual multiply-by-31 step, and a null
        // field adds 0. With every field null the result is 31^7 = 27512614111, which wraps in int
        // arithmetic to 1742810335. Reordering these lines changes every hash value.
        int result = 1;
        result = ((result* 31)+((this.bookingsLastMonth == null)? 0 :this.bookingsLastMonth.hashCode()));
        result = ((result* 31)+((this.bookingsThisMonth == null)? 0 :this.bookingsThisMonth.hashCode()));
        result = ((result* 31)+((this.bookingsThisWeek == null)? 0 :this.bookingsThisWeek.hashCode()));
        result = ((result* 31)+((this.bookingsLastWeek == null)? 0 :this.bookingsLastWeek.hashCode()));
        result = ((result* 31)+((this.bookingsToday == null)? 0 :this.bookingsToday.hashCode()));
        result = ((result* 31)+((this.bookingsYesterday == null)? 0 :this.bookingsYesterday.hashCode()));
        result = ((result* 31)+((this.bookingsThisYear == null)? 0 :this.bookingsThisYear.hashCode()));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Identity shortcut; an object always equals itself without any field comparison.
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here instead of throwing.
        if ((other instanceof BookingAnalytics) == false) {
            return false;
        }
        BookingAnalytics rhs = ((BookingAnalytics) other);
        // A field matches when both references are the same, which includes both being null, or
        // when Long.equals finds equal values. With == alone, two separately boxed counts of 500
        // would differ, because Long only caches -128 to 127. This checks the same fields hashCode
        // uses, so equal objects keep equal hashes.
        return ((((((((this.bookingsLastMonth == rhs.bookingsLastMonth)||((this.bookingsLastMonth!= null)&&this.bookingsLastMonth.equals(rhs.bookingsLastMonth)))&&((this.bookingsThisMonth == rhs.bookingsThisMonth)||((this.bookingsThisMonth!= null)&&this.bookingsThisMonth.equals(rhs.bookingsThisMonth))))&&((this.bookingsThisWeek == rhs.bookingsThisWeek)||((this.bookingsThisWeek!= null)&&this.bookingsThisWeek.equals(rhs.bookingsThisWeek))))&&((this.bookingsLastWeek == rhs.bookingsLastWeek)||((this.bookingsLastWeek!= null)&&this.bookingsLastWeek.equals(rhs.bookingsLastWeek))))&&((this.bookingsToday == rhs.bookingsToday)||((this.bookingsToday!= null)&&this.bookingsToday.equals(rhs.bookingsToday))))&&((this.bookingsYesterday == rhs.bookingsYesterday)||((this.bookingsYesterday!= null)&&this.bookingsYesterday.equals(rhs.bookingsYesterday))))&&((this.bookingsThisYear == rhs.bookingsThisYear)||((this.bookingsThisYear!= null)&&this.bookingsThisYear.equals(rhs.bookingsThisYear))));
    }
}
