package com.midanor.building

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.adapter.ItemSelectionListener
import app.building.ui.BaseBuildingActivity
import app.building.ui2.ServiceDetailFragment
import app.support.BuildingHelper
import app.support.DialogNavigator
import app.support.DispatchRunnable
import app.support.LogglyLogger
import app.support.getLogTag
import com.align.android.R
import com.google.android.material.tabs.TabLayout
import com.midanor.building.model.BuildingResponse
import com.midanor.building.model.ServiceGroup
import com.midanor.building.model.ServiceResponseObject
import com.midanor.building.model.binder.AbstractBinder
import com.midanor.building.model.binder.ServiceInfoBinder
import extensions.isTrue
import com.android.volley.Response

class ServicesActivity : BaseBuildingActivity(), ItemSelectionListener<ServiceResponseObject>,
        Response.Listener<String>, Response.ErrorListener {

    private var selectedItemId: String? = null

    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup is skipped once the activity is finishing, so the session and layout are not read.
        if (isFinishing) {
            return
        }

        val buildingResidences = mSession.get(BuildingResponse::class.java)

        val building = buildingResidences.building

        setContentView(R.layout.activity_services)

        val viewPager = findViewById<View>(R.id.groups) as ViewPager

        // With no service groups, all of the building's services go into one synthetic group so
        // the pager shows a single page, without padding.
        if (building.serviceGroups.isEmpty()) {
            val serviceGroup = ServiceGroup()
            serviceGroup.services = building.services
            viewPager.adapter = ServicePagerAdapter(supportFragmentManager, listOf(serviceGroup))
            viewPager.setPadding(0, 0, 0, 0)

        } else {

            val tabLayout = findViewById<View>(R.id.group_name) as TabLayout

            // Tabs are shown and linked to the pager only for two or more groups; one group keeps
            // them hidden and removes the padding.
            if (building.serviceGroups.size > 1) {
                tabLayout.visibility = View.VISIBLE
                tabLayout.setupWithViewPager(viewPager)
            } else {
                viewPager.setPadding(0, 0, 0, 0)
            }

            viewPager.adapter = ServicePagerAdapter(supportFragmentManager, building.serviceGroups)
        }

    }

    override fun onResponse(itemId: String?) {
        selectedItemId = itemId
    }

    /**
     * Resetting the id and cancelling pending requests keeps a late reply for a previous service
     * from setting selectedItemId. The booking check runs only if allowBookings is true; the
     * dialog opens straight away.
     */
    override fun onItemSelected(item: ServiceResponseObject) {
        selectedItemId = null

        mRequestQueue.cancelPending()

        if (isTrue(item.allowBookings)) {
            mRequestQueue.checkServiceBooking(item.id, this, this)
        }

        DialogNavigator.showBinderDetail(supportFragmentManager, ServiceInfoBinder(this, item), 0L)

    }

    override fun onClickListener(fragment: Fragment, view: View, binder: AbstractBinder<*>?) {

        // Only Action tags are handled, and any other tag is ignored. ServiceInfoBinder actions
        // pass selectedItemId, which stays null until onResponse() receives a reply.
        if (view.getTag() is AbstractBinder.Action<*>) {
            val action = view.getTag() as AbstractBinder.Action<*>
            if (action.item is ServiceInfoBinder) {
                handleServiceAction(action, selectedItemId)
            } else {
                super.onClickListener(fragment, view, binder)
            }
        }

    }

    /**
     * Every error clears the selection. When error.networkResponse.statusCode is 403 the current residence is removed,
     * and the task's activities finish only if removal returns true. The error is always logged.
     */
    override fun onErrorResponse(error: VolleyError) {

        selectedItemId = null

        if (error.networkResponse != null && error.networkResponse.statusCode == 403) {
            if (BuildingHelper.removeCurrentResidence(this)) {
                finishAffinity()
            }
        }

        LogglyLogger.executor.execute(DispatchRunnable(getLogTag(this) + ": " + error.networkResponse?.data + ", " + error.message, LogglyLogger))

    }

    inner class ServicePagerAdapter(
            fragmentManager: FragmentManager,
            private val groups: List<ServiceGroup>)
        : androidx.fragment.app.u_2(fragmentManager) {

        override fun f(position: Int): CharSequence? {
            return groups[position].name
        }

        override fun d(): Int {
            return groups.size
        }

        override fun t(position: Int): Fragment {

            val fragment = ServiceDetailFragment()

            val args = Bundle()
            args.putSerializable(ServiceDetailFragment.ARGS.groupKey(), groups[position])
            // The single flag is true only when exactly one group exists, including the synthetic
            // one.
            args.putBoolean(ServiceDetailFragment.ARGS.singleKey(), groups.size == 1)

            fragment.S1(args)

            return fragment
        }

    }
}
