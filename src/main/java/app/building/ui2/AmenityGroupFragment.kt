/*
 * Shows one amenity group as a vertical list. onViewCreated takes the AmenityGroup from the
 * fragment arguments, sorts a copy of its amenities with AmenityOrderComparator and hands them to
 * an AmenityAdapter that reports taps to the host activity. An ADD_PADDING argument adds top
 * padding of 52dp. Callers build the arguments with the keys in ArgumentKeys.
 */
package app.building.ui2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AmenityAdapter
import app.adapter.AmenityOrderComparator
import app.adapter.ItemSelectionListener
import app.building.ui.PreferencesStore
import app.support.ImageUtils
import com.align.android.R
import com.midanor.building.SmartBuildingApplication
import com.midanor.building.model.AmenityGroup
import com.midanor.building.model.AmenityResponseObject

class AmenityGroupFragment : Fragment() {
    private var apiService: PreferencesStore? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        apiService = SmartBuildingApplication.getInstance(context).sessionStore
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_amenities, container, false)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val itemsView = view.findViewById<RecyclerView>(R.id.itemsView)
        itemsView.layoutManager = LinearLayoutManager(context)

        // The safe cast checks only the interface, not its type argument. If the activity does not
        // implement it, the method returns with a layout manager set but no adapter, so the list
        // stays empty.
        val listener = activity as? ItemSelectionListener<AmenityResponseObject>
        if (listener == null) {
            return
        }

        val adapter = AmenityAdapter(listener)
        itemsView.adapter = adapter

        val amenityGroup = arguments?.getSerializable(AMENITY_GROUP_KEY) as? AmenityGroup
        if (amenityGroup != null) {
            // Sorting a mutable copy leaves the order of the group's own list unchanged.
            val items = amenityGroup.amenities.toMutableList()
            items.sortWith(AmenityOrderComparator())
            adapter.replaceItems(items)
        }

        // getBoolean returns false when the key is absent, so padding is opt-in.
        if (arguments?.getBoolean(ADD_PADDING_KEY) == true) {
            itemsView.setPadding(0, ImageUtils.dpToPx(52f), 0, 0)
        }
    }

    companion object ArgumentKeys {
        const val AMENITY_GROUP_KEY = "AMENITY_GROUP"
        const val ADD_PADDING_KEY = "ADD_PADDING"
    }
}
