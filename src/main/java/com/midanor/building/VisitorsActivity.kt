package com.midanor.building

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import app.adapter.VisitorAdapter
import app.building.ui.BaseListActivity
import app.support.BuildingHelper
import app.support.DialogNavigator
import app.viewmodel.VisitorViewModel
import com.align.android.R
import com.midanor.building.model.VisitorResponseObject
import com.midanor.building.model.binder.DeleteVisitorBinder

/**
 * The current unit's visitors; a visitor opens in a dialog from which it can be deleted.
 */
class VisitorsActivity : BaseListActivity<VisitorResponseObject>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) {
            return
        }

        val visitorViewModel = ViewModelProvider(this).get(VisitorViewModel::class.java)
        visitorViewModel.setup(apiClient, BuildingHelper.getCurrentResidence(this).getId())
        setupListView(VisitorAdapter(action, this), R.drawable.visitor, R.string.your_visitors_will_appear_here, visitorViewModel)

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
        DialogNavigator.showActionDialog(supportFragmentManager, action)
        return true
    }

    override fun onItemSelected(item: VisitorResponseObject?) {
        showVisitor(item)
    }

    /** Opens the visitor the notification named, or an empty dialog when it is not in the list. */
    override fun populateItems(items: List<VisitorResponseObject>, id: String) {
        showVisitor(items.firstOrNull { it.id == id })
    }

    private fun showVisitor(visitor: VisitorResponseObject?) {
        DialogNavigator.showBinderDetailWithTitle(supportFragmentManager, DeleteVisitorBinder(this, visitor),
            visitor?.arrivalTimestamp ?: 0L, commentId)
    }
}
