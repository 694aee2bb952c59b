/*
 * Shows one service group as a vertical list, reusing the amenities layout. onViewCreated reads
 * the ServiceGroup from the arguments, sorts a copy of its services with ServiceOrderComparator
 * and gives them to a ServiceAdapter whose taps go to the host activity. An ADD_PADDING argument
 * adds 52dp of top padding.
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
import app.adapter.ItemSelectionListener
import app.adapter.ServiceAdapter
import app.adapter.ServiceOrderComparator
import app.building.ui.PreferencesStore
import app.support.ImageUtils
import com.align.android.R
import com.midanor.building.SmartBuildingApplication
import com.midanor.building.model.ServiceGroup
import com.midanor.building.model.ServiceResponseObject

class ServiceGroupFragment : Fragment() {
    private var apiService: PreferencesStore? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        apiService = SmartBuildingApplication.getInstance(context).sessionStore
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_amenities, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val itemsView = view.findViewById<RecyclerView>(R.id.itemsView)
        itemsView.layoutManager = LinearLayoutManager(context)

        // Only the interface is checked, not its type argument; a host that does not implement it
        // gets an empty list with no adapter.
        val listener = activity as? ItemSelectionListener<ServiceResponseObject>
        if (listener == null) {
            return
        }

        val adapter = ServiceAdapter(listener)
        itemsView.adapter = adapter

        val serviceGroup = arguments?.getSerializable(SERVICE_GROUP_KEY) as? ServiceGroup
        if (serviceGroup != null) {
            // The copy keeps the group's own service order unchanged while the displayed list is
            // sorted.
            val items = serviceGroup.services.toMutableList()
            items.sortWith(ServiceOrderComparator())
            adapter.replaceItems(items)
        }

        // getBoolean gives false for a missing key, so padding appears only when requested.
        if (arguments?.getBoolean(ADD_PADDING_KEY) == true) {
            itemsView.setPadding(0, ImageUtils.dpToPx(52f), 0, 0)
        }
    }

    companion object ArgumentKeys {
        const val SERVICE_GROUP_KEY = "SERVICE_GROUP"
        const val ADD_PADDING_KEY = "ADD_PADDING"
    }
}
