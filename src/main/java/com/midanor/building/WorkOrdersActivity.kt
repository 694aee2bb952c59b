package com.midanor.building

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import app.adapter.WorkOrderAdapter
import app.building.ui.BaseListActivity
import app.support.BuildingHelper
import app.support.DialogNavigator
import app.viewmodel.WorkOrderViewModel
import com.align.android.R
import com.midanor.building.model.WorkOrderResponseObject
import com.midanor.building.model.binder.DeleteWorkOrderBinder

/**
 * The current unit's work orders; a work order opens in a dialog from which it can be deleted.
 */
class WorkOrdersActivity : BaseListActivity<WorkOrderResponseObject>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) {
            return
        }

        val workOrderViewModel = ViewModelProvider(this).get(WorkOrderViewModel::class.java)
        workOrderViewModel.setup(apiClient, BuildingHelper.getCurrentResidence(this).getId())
        setupListView(WorkOrderAdapter(action, this), R.drawable.work_order, R.string.your_work_orders_will_appear_here, workOrderViewModel)

        observeViewModel()
    }

    /** Add opens the form for a new one; the list reloads when it closes. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != Menu.FIRST) {
            return super.onOptionsItemSelected(item)
        }
        DialogNavigator.showActionFormDialog(supportFragmentManager, action)
        return true
    }

    override fun onItemSelected(item: WorkOrderResponseObject?) {
        showWorkOrder(item)
    }

    /** Opens the work order the notification named, or an empty dialog when it is not in the list. */
    override fun populateItems(items: List<WorkOrderResponseObject>, id: String) {
        showWorkOrder(items.firstOrNull { it.id == id })
    }

    private fun showWorkOrder(workOrder: WorkOrderResponseObject?) {
        DialogNavigator.showBinderDetailWithTitle(supportFragmentManager, DeleteWorkOrderBinder(this, workOrder),
            workOrder?.created ?: 0L, commentId)
    }
}
