package com.midanor.building

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.adapter.ItemSelectionListener
import app.building.ui.BaseBuildingActivity
import app.building.ui2.AmenityDetailFragment
import app.support.AnalyticsTracker
import app.support.BuildingHelper
import app.support.DialogNavigator
import app.support.DispatchRunnable
import app.support.LogglyLogger
import app.support.getLogTag
import com.align.android.R
import com.google.android.material.tabs.TabLayout
import com.midanor.building.model.AmenityGroup
import com.midanor.building.model.AmenityResponseObject
import com.midanor.building.model.BuildingResponse
import com.midanor.building.model.binder.AbstractBinder
import com.midanor.building.model.binder.AmenityInfoBinder
import extensions.isTrue
import com.android.volley.Response

class AmenitiesActivity : BaseBuildingActivity(), ItemSelectionListener<AmenityResponseObject>,
        Response.Listener<String>, Response.ErrorListener {

    private var selectedItemId: String? = null

    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is already finishing, setup stops here so the session and layout are
        // never touched.
        if (isFinishing()) {
            return
        }

        val buildingResidences = mSession.get(BuildingResponse::class.java)

        val building = buildingResidences.building

        setContentView(R.layout.activity_amenities)

        val viewPager = findViewById<View>(R.id.groups) as ViewPager

        // With no amenity groups, all of the building's amenities are wrapped in one synthetic
        // group so the pager still has exactly one page; padding is dropped because no tabs are
        // shown.
        if (building.amenityGroups.isEmpty()) {
            val amenityGroup = AmenityGroup()
            amenityGroup.amenities = building.amenities
            viewPager.adapter = AmenityPagerAdapter(supportFragmentManager, listOf(amenityGroup))
            viewPager.setPadding(0, 0, 0, 0)

        } else {

            val tabLayout = findViewById<View>(R.id.group_name) as TabLayout

            // The tab strip is made visible and linked to the pager only when there are two or
            // more groups; a single group keeps it hidden and drops the padding.
            if (building.amenityGroups.size > 1) {
                tabLayout.visibility = View.VISIBLE
                tabLayout.setupWithViewPager(viewPager)
            } else {
                viewPager.setPadding(0, 0, 0, 0)
            }

            viewPager.adapter = AmenityPagerAdapter(supportFragmentManager, building.amenityGroups)
        }

    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.getInstance(this).onScreenPaused(AmenitiesActivity::class.java)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.getInstance(this).onScreenResumed(AmenitiesActivity::class.java)
    }

    override fun onResponse(itemId: String?) {
        selectedItemId = itemId

    }


    /**
     * Clearing the id and cancelling pending requests stops a late reply for an earlier amenity
     * from filling selectedItemId. The booking check runs only when allowBookings is true, and the
     * detail dialog opens without waiting for it.
     */
    override fun onItemSelected(item: AmenityResponseObject) {

        selectedItemId = null

        mRequestQueue.cancelPending()

        if (isTrue(item.allowBookings)) {

            mRequestQueue.checkAmenityBooking(item.id, this, this)
        }

        DialogNavigator.showBinderDetail(supportFragmentManager, AmenityInfoBinder(this, item), 0L)

    }

    override fun onClickListener(fragment: Fragment, view: View, binder: AbstractBinder<*>?) {

        // Only clicks whose view tag is an Action are handled; any other tag does nothing. Actions
        // from AmenityInfoBinder use selectedItemId, which is still null until onResponse() has stored a
        // reply.
        if (view.tag is AbstractBinder.Action<*>) {
            val action = view.tag as AbstractBinder.Action<*>
            if (action.item is AmenityInfoBinder) {
                handleAmenityAction(action, selectedItemId)
            } else {
                super.onClickListener(fragment, view, binder)
            }
        }

    }

    /**
     * Any error clears the selection. When error.networkResponse.statusCode is 403, the current residence is removed, and
     * every activity in the task finishes only if that removal returns true. The error is logged
     * in every case; a null error.networkResponse appears as "null" in the text.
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


    /**
     * Page count and page titles both come from groups, so a position always indexes into that
     * list.
     */
    inner class AmenityPagerAdapter(
            fragmentManager: FragmentManager,
            private val groups: List<AmenityGroup>)
        : androidx.fragment.app.u_2(fragmentManager) {

        override fun f(position: Int): CharSequence? {
            return groups[position].name
        }

        override fun d(): Int {
            return groups.size
        }

        override fun t(position: Int): Fragment {

            val fragment = AmenityDetailFragment()

            val args = Bundle()
            args.putSerializable(AmenityDetailFragment.ARGS.groupKey(), groups[position])
            // The single flag is true only when the list holds exactly one group, including the
            // synthetic one built in onCreate.
            args.putBoolean(AmenityDetailFragment.ARGS.singleKey(), groups.size == 1)

            fragment.S1(args)

            return fragment
        }

    }

}
