/*
 * Shows deliveries in a paged list built on FooterPagedListAdapter, supplying the row holder,
 * placeholder items and a DiffUtil callback to that base class. Each row uses the generic list
 * layout: a title from DeliveryInfoBinder, the delivery date and time in local time, and a carrier
 * logo loaded with Picasso. Footer rows show a no-deliveries label and the action's icon instead.
 * clearViews resets the row so a recycled holder carries nothing over from a previous item.
 */
package app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.align.android.R
import com.midanor.building.model.Action
import com.midanor.building.model.DeliveryResponseObject
import com.midanor.building.model.binder.DeliveryInfoBinder
import app.support.BuildingHelper
import java.text.DateFormat

class DeliveryAdapter(
    action: Action?,
    onItemClickListener: ItemSelectionListener<DeliveryResponseObject>
) : FooterPagedListAdapter<DeliveryResponseObject>(action, onItemClickListener, R.layout.list_item_generic, DIFF_CALLBACK) {

    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<DeliveryResponseObject> {
        return DeliveryViewHolder(action, view, viewType)
    }

    /**
     * A placeholder carries only an id equal to its position as text, so position 4 gives id "4".
     * DIFF_CALLBACK compares these ids, so each position counts as a separate item.
     */
    override fun createPlaceholderItem(position: Int): DeliveryResponseObject {
        val v = DeliveryResponseObject()
        v.id = "$position"
        return v
    }

    class DeliveryViewHolder(
        private val action: Action?,
        view: View,
        viewType: Int
    ) : ItemViewHolder<DeliveryResponseObject>(view, viewType) {
        private val titleView: TextView = itemView.findViewById(android.R.id.title)
        private val dateView: TextView = itemView.findViewById(R.id.dateTime)
        private val logoView: ImageView = itemView.findViewById(R.id.logo)

        override fun clearViews() {
            titleView.text = ""
            dateView.text = ""
            logoView.visibility = View.GONE
            // Cancelling the pending Picasso load stops a late logo from landing on the reused
            // view.
            picasso.cancelRequest(logoView)
        }

        override fun bindFooter(item: DeliveryResponseObject) {
            // The item's id is formatted into the no_deliveries string.
            labelView.text = context.getString(R.string.no_deliveries, item.id)
            iconView.setImageResource(R.drawable.delivery)
            BindingUtils.loadActionIcon(iconView, action)
        }

        override fun bindItem(item: DeliveryResponseObject) {
            val infoBinder = DeliveryInfoBinder(titleView.context, item)
            titleView.text = infoBinder.title
            // Cleared first so a delivery without a timestamp shows a blank date, not the previous
            // row's date.
            dateView.text = null
            val deliveryTimestamp = item.deliveryTimestamp
            if (deliveryTimestamp != null) {
                val deliveryDate = BuildingHelper.convertToLocalTime(context, deliveryTimestamp.toLong())
                // Medium date with short time, in the device's default locale, applied after
                // conversion to local time.
                val df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                val dateTime = df.format(deliveryDate)
                dateView.text = dateTime
            }

            val logoUrl = item.carrierCompanyLogoUrl
            // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
            // logo.
            if (!TextUtils.isEmpty(logoUrl)) {
                picasso.load(logoUrl).into(logoView)
                logoView.visibility = View.VISIBLE
            } else {
                logoView.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Rows match by id, and contents compare with ==, which calls the model's equals.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<DeliveryResponseObject> = object : DiffUtil.ItemCallback<DeliveryResponseObject>() {
            override fun areItemsTheSame(oldItem: DeliveryResponseObject,
                                         newItem: DeliveryResponseObject): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: DeliveryResponseObject,
                                            newItem: DeliveryResponseObject): Boolean {
                return oldItem == newItem
            }
        }
    }

}
