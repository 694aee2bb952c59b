/*
 * Shows visitor entries in a paged list built on FooterPagedListAdapter, providing the row holder,
 * id-based placeholders and a DiffUtil callback. Each row uses the generic layout: a title from
 * DeleteVisitorBinder and a line that joins the visitor's action text with the arrival date and
 * time. The logo is always hidden. Footer rows show a no-visitors label with the action's icon.
 * AccessType pairs each access option with its apiValue string, and its toString returns that
 * string.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.align.android.R
import com.midanor.building.model.Action
import com.midanor.building.model.VisitorResponseObject
import com.midanor.building.model.binder.DeleteVisitorBinder
import com.midanor.building.model.util.TextUtil
import app.support.BuildingHelper
import java.text.DateFormat

class VisitorAdapter(
    action: Action?,
    onItemClickListener: ItemSelectionListener<VisitorResponseObject>
) : FooterPagedListAdapter<VisitorResponseObject>(action, onItemClickListener, R.layout.list_item_generic, DIFF_CALLBACK) {

    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<VisitorResponseObject> {
        return VisitorViewHolder(action, view, viewType)
    }

    /**
     * The placeholder id is the position as text, so position 2 gives "2".
     */
    override fun createPlaceholderItem(position: Int): VisitorResponseObject {
        val v = VisitorResponseObject()
        v.id = "$position"
        return v
    }

    /**
     * Because toString is overridden, string templates and concatenation produce the API value:
     * "$SEND_UP" yields sendUp.
     */
    enum class AccessType(val apiValue: String) {
        SEND_UP("sendUp"),
        PERMANENT_SEND_UP("permanentSendUp"),
        ONE_TIME_UNIT_ACCESS("oneTimeUnitAccess"),
        PERMANENT_UNIT_ACCESS("permanentUnitAccess"),
        NO_ACCESS("noAccess");

        companion object {
            /**
             * Filled once when the companion initializes and keyed by apiValue, so each of the
             * five API strings maps back to its constant.
             */
            private val VALUE_MAP = HashMap<String, AccessType>()

            init {
                values().forEach { VALUE_MAP[it.apiValue] = it }
            }
        }

        override fun toString(): String {
            return apiValue
        }
    }

    class VisitorViewHolder(
        private val action: Action?,
        view: View,
        viewType: Int
    ) : ItemViewHolder<VisitorResponseObject>(view, viewType) {
        private val titleView: TextView = itemView.findViewById(android.R.id.title)
        private val dateTimeView: TextView = itemView.findViewById(R.id.dateTime)
        private val logoView: ImageView = itemView.findViewById(R.id.logo)

        /**
         * Picasso is not cancelled here because bindItem never loads an image into logoView.
         */
        override fun clearViews() {
            titleView.text = ""
            dateTimeView.text = ""
            logoView.visibility = View.GONE
        }

        override fun bindFooter(item: VisitorResponseObject) {
            // The item's id is formatted into the no_visitors string.
            labelView.text = context.getString(R.string.no_visitors, item.id)
            iconView.setImageResource(R.drawable.visitor)
            BindingUtils.loadActionIcon(iconView, action)
        }

        override fun bindItem(item: VisitorResponseObject) {
            val infoBinder = DeleteVisitorBinder(titleView.context, item)
            titleView.text = infoBinder.title
            val arrivalTimestamp = item.arrivalTimestamp
            // With an arrival time, the line reads as the action text, a dash, and then a full
            // date with short time in local time. Without one, the line is cleared so no stale
            // text remains on a reused row.
            if (arrivalTimestamp != null) {
                val startDate = BuildingHelper.convertToLocalTime(context, arrivalTimestamp.toLong())
                val df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT)
                val dateTime = df.format(startDate)
                // TextUtil turns the item's action into the display text used as the prefix.
                val type = TextUtil.getString(context, item.action)
                dateTimeView.text = "$type - $dateTime"
            } else {
                dateTimeView.text = null
            }

            // Visitor rows never show a logo, so the view stays hidden even when the holder is
            // reused.
            logoView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Identity is by id, and contents compare by the model's equals through ==.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<VisitorResponseObject> = object : DiffUtil.ItemCallback<VisitorResponseObject>() {
            override fun areItemsTheSame(oldItem: VisitorResponseObject,
                                         newItem: VisitorResponseObject): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: VisitorResponseObject,
                                            newItem: VisitorResponseObject): Boolean {
                return oldItem == newItem
            }
        }
    }

}
