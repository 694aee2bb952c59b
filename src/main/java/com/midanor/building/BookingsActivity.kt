/*
 * Lists the current building's bookings through BaseListActivity. It shows a booking's detail
 * dialog either when a row is picked or when populateItems is asked to open a given id.
 */
package com.midanor.building

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.adapter.BookingListAdapter
import app.building.ui.BaseListActivity
import app.support.BuildingHelper
import app.support.DialogNavigator
import app.viewmodel.BookingViewModel
import com.align.android.R
import com.midanor.building.model.BookingResponseObject
import com.midanor.building.model.binder.BookingInfoBinder

class BookingsActivity : BaseListActivity<BookingResponseObject>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) {
            return
        }

        // This view model is keyed by the current building id, whereas the deliveries and
        // documents screens use the current residence id.
        val bookingDatas = ViewModelProvider(this).get(BookingViewModel::class.java)
        bookingDatas.setup(apiClient, BuildingHelper.getCurrentBuildingId(this), sessionStore.userId)

        setupListView(BookingListAdapter(action, this), R.drawable.booking, R.string.your_bookings_will_appear_here, bookingDatas)

        observeViewModel()
    }

    override fun onItemSelected(item: BookingResponseObject?) {
        showBookingInfo(item)
    }

    override fun populateItems(itemsList: List<BookingResponseObject>, itemId: String) {

        // The first booking whose id equals itemId is used. If none matches, null is passed on and
        // the dialog is built with a null booking.
        var selectedBooking: BookingResponseObject? = null

        for (bookingResponseObject in itemsList) {
            if (bookingResponseObject.id == itemId) {
                selectedBooking = bookingResponseObject
                break
            }

        }

        showBookingInfo(selectedBooking)

    }

    private fun showBookingInfo(booking: BookingResponseObject?) {
        // The title timestamp is 0L when booking is null. commentId is the value held by
        // BaseListActivity.
        DialogNavigator.showBinderDetailWithTitle(supportFragmentManager, BookingInfoBinder(this, booking), booking?.createdTimestamp ?: 0L, commentId)
    }
}
