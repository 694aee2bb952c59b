/*
 * Lists the current residence's deliveries through BaseListActivity. It opens a delivery's detail
 * dialog either when a row is picked or when populateItems is asked to show a given id.
 */
package com.midanor.building

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.adapter.DeliveryAdapter
import app.building.ui.BaseListActivity
import app.support.BuildingHelper
import app.support.DialogNavigator
import app.viewmodel.DeliveryViewModel
import com.align.android.R
import com.midanor.building.model.DeliveryResponseObject
import com.midanor.building.model.binder.DeliveryInfoBinder

class DeliveriesActivity : BaseListActivity<DeliveryResponseObject>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) {
            return
        }

        val deliveryViewModel = ViewModelProvider(this).get(DeliveryViewModel::class.java)
        // Unlike bookings, deliveries are loaded for the current residence id rather than the
        // building id.
        deliveryViewModel.setup(apiClient, BuildingHelper.getCurrentResidence(this).getId(), sessionStore.userId)
        setupListView(DeliveryAdapter(action, this), R.drawable.delivery, R.string.your_deliveries_will_appear_here, deliveryViewModel)

        observeViewModel()
    }

    override fun onItemSelected(item: DeliveryResponseObject?) {
        showDeliveryInfo(item)
    }

    override fun populateItems(itemsList: List<DeliveryResponseObject>, itemId: String) {

        // The first delivery whose id equals itemId is used. With no match, null goes on and the
        // dialog receives a null delivery.
        var selectedDelivery: DeliveryResponseObject? = null

        for (deliveryResponseObject in itemsList) {
            if (deliveryResponseObject.id == itemId) {
                selectedDelivery = deliveryResponseObject
                break
            }
        }

        showDeliveryInfo(selectedDelivery)

    }

    private fun showDeliveryInfo(delivery: DeliveryResponseObject?) {


        // The title time is delivery.created, or 0L when delivery is null. commentId is the value
        // held by BaseListActivity.
        DialogNavigator.showBinderDetailWithTitle(supportFragmentManager, DeliveryInfoBinder(this, delivery), delivery?.created ?: 0L, commentId)
    }
}
