/*
 * Gson model of one page of bookings and the overall count. total is boxed, so it is null when
 * absent and need not equal bookings.size(). Example: a page of 20 out of 45 has 20 bookings and
 * total 45.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of bookings and the count of all of them.
 */
public class BookingListResponse implements Serializable {

    private static final long serialVersionUID = -3769206726071068487L;

    /**
     * Empty when the key is absent; an explicit null in the JSON leaves it null.
     */
    @Expose
    @SerializedName("bookings")
    private List<BookingResponseObject> bookings = new ArrayList<>();

    @Expose
    @SerializedName("total")
    private Long total;

    public List<BookingResponseObject> getBookings() {
        return bookings;
    }

    public void setBookings(List<BookingResponseObject> bookings) {
        this.bookings = bookings;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
