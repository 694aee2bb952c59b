/*
 * Shows a paged list of bookings in the generic list row, with the base class's footer row at the
 * end. Each booking row gets a title from BookingInfoBinder, a localized start date and time, and
 * the total price. The footer is built from a placeholder booking whose id is its position. Rows
 * are matched by id and redrawn only when the bookings differ by equals.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.support.TimeUtils
import com.align.android.R
import com.midanor.building.model.Action
import com.midanor.building.model.BookingResponseObject
import com.midanor.building.model.binder.BookingInfoBinder
import java.text.DateFormat

class BookingListAdapter(action: Action?, onItemClickListener: ItemSelectionListener<BookingResponseObject>): FooterPagedListAdapter<BookingResponseObject>(action, onItemClickListener, R.layout.list_item_generic, BOOKING_DIFF_CALLBACK) {
    /**
     * Footer item: it sits at index getItemCount() - 1, which equals the number of loaded
     * bookings. With 5 bookings its id is "5", and bindFooter formats no_bookings with it.
     */
    override fun createPlaceholderItem(position: Int): BookingResponseObject {
        val item = BookingResponseObject()
        item.id = position.toString()
        return item
    }

    class BookingViewHolder(private val action: Action?, view: View, layoutType: Int): FooterPagedListAdapter.ItemViewHolder<BookingResponseObject>(view, layoutType) {
        private val titleView2: TextView = itemView.findViewById(android.R.id.title)
        private val dateTimeView: TextView = itemView.findViewById(R.id.dateTime)
        private val customTextView: TextView = itemView.findViewById(R.id.customText)
        private val logoView: ImageView = itemView.findViewById(R.id.logo)

        public override fun bindItem(obj: BookingResponseObject) {
            val bookingInfoBinder = BookingInfoBinder(titleView2.context, obj)
            titleView2.text = bookingInfoBinder.title
            // Cleared first so a recycled holder never keeps an older booking's date when this one
            // has no start timestamp.
            dateTimeView.text = null
            obj.startTimestamp?.let {
                val date = TimeUtils.convertToLocalTime(context, it.toLong())
                // Medium date and short time in the device's default locale.
                val dateTimeText = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date)
                dateTimeView.text = dateTimeText
            }

            customTextView.text = obj.totalPrice
            customTextView.visibility = View.VISIBLE
            logoView.visibility = View.GONE
        }

        public override fun bindFooter(obj: BookingResponseObject) {
            labelView.text = context.getString(R.string.no_bookings, obj.id)
            iconView.setImageResource(R.drawable.booking)
            // The booking icon is set as a default before loadActionIcon receives the view and the
            // action.
            BindingUtils.loadActionIcon(iconView, action)
        }

        /**
         * Runs for null items the paging library has not loaded yet; the footer's label and icon
         * are not touched here.
         */
        public override fun clearViews() {
            titleView2.text = ""
            dateTimeView.text = ""
            customTextView.text = ""
            logoView.visibility = View.GONE
        }
    }

    companion object {
        private class BookingDiffCallback: DiffUtil.ItemCallback<BookingResponseObject>() {
            override fun areContentsTheSame(oldItem: BookingResponseObject, newItem: BookingResponseObject): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: BookingResponseObject, newItem: BookingResponseObject): Boolean {
                return oldItem.id== newItem.id
            }
        }

        private val BOOKING_DIFF_CALLBACK = BookingDiffCallback()
    }

    override fun createViewHolder(view: View, viewType: Int): FooterPagedListAdapter.ItemViewHolder<BookingResponseObject> {
        // viewType becomes the holder's layoutType, which selects bindItem or bindFooter in bind.
        return BookingViewHolder(action, view, viewType)
    }
}
