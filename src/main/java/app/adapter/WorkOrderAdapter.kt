/*
 * Shows work orders in a paged list built on FooterPagedListAdapter, providing the row holder,
 * id-based placeholders and a DiffUtil callback. Each row uses the generic layout: a title made of
 * location and description, the creation date and time, and a status chip. The chip's background
 * is tinted by matching the status text against the WorkOrderStatus labels. Footer rows show a
 * no-work-orders label with the action's icon. The logo view is hidden on every clear and every
 * item bind.
 */
package app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.align.android.R
import com.midanor.building.model.Action
import com.midanor.building.model.WorkOrderResponseObject
import com.midanor.building.model.binder.DeleteWorkOrderBinder
import app.support.BuildingHelper
import java.text.DateFormat
import java.util.Locale

class WorkOrderAdapter(
    action: Action?,
    onItemClickListener: ItemSelectionListener<WorkOrderResponseObject>
) : FooterPagedListAdapter<WorkOrderResponseObject>(action, onItemClickListener, R.layout.list_item_generic, DIFF_CALLBACK) {

    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<WorkOrderResponseObject> {
        return WorkOrderViewHolder(action, view, viewType)
    }

    /**
     * The placeholder id is the position as text, so position 7 gives "7".
     */
    override fun createPlaceholderItem(position: Int): WorkOrderResponseObject {
        val v = WorkOrderResponseObject()
        v.id = "$position"
        return v
    }

    /**
     * Each constant pairs a lowercase label with a color resource. findByLabel matches incoming
     * status text against these labels.
     */
    enum class WorkOrderStatus(private val label: String, @ColorRes val colorRes: Int) {
        OPEN("open", R.color.status_open),
        CANCELED("canceled", R.color.status_canceled),
        PROGRESS("in progress", R.color.status_progress),
        HOLD("on hold", R.color.status_hold),
        REASSIGNMENT("request reassignment", R.color.status_reassignment),
        SCHEDULED("scheduled", R.color.status_scheduled),
        COMPLETED("work completed", R.color.status_completed);

        companion object {
            /**
             * Lowercases the input with Locale.ROOT so the match does not depend on the device
             * language, then scans the seven constants in order. For example, "In Progress"
             * becomes "in progress", matches PROGRESS and returns R.color.status_progress. Unknown
             * text returns null.
             */
            fun findByLabel(statusColorString: String): Int? {
                for (status in values()) {
                    if (status.label == statusColorString.lowercase(Locale.ROOT)) {
                        return status.colorRes
                    }
                }

                return null
            }
        }
    }

    class WorkOrderViewHolder(
        private val action: Action?,
        view: View,
        viewType: Int
    ) : ItemViewHolder<WorkOrderResponseObject>(view, viewType) {

        private val titleView: TextView = itemView.findViewById(android.R.id.title)
        private val dateView: TextView = itemView.findViewById(R.id.dateTime)
        private val statusView: TextView = itemView.findViewById(R.id.customText)
        private val logoView: ImageView = itemView.findViewById(R.id.logo)

        /**
         * Resets all three text views and hides the logo, so a reused holder starts blank.
         */
        override fun clearViews() {
            titleView.text = ""
            dateView.text = ""
            statusView.text = ""
            logoView.visibility = View.GONE
        }

        override fun bindFooter(item: WorkOrderResponseObject) {
            // The item's id is formatted into the no_work_orders string.
            labelView.text = context.getString(R.string.no_work_orders, item.id)
            iconView.setImageResource(R.drawable.work_order)
            BindingUtils.loadActionIcon(iconView, action)
        }

        override fun bindItem(item: WorkOrderResponseObject) {
            DeleteWorkOrderBinder(titleView.context, item)
            // The title joins location and description with a dash.
            titleView.text = item.location + " - " + item.description

            // Cleared first so a work order without a created time shows no date instead of the
            // previous row's date.
            dateView.text = null
            val created = item.created
            if (created != null) {
                val createdDate = BuildingHelper.convertToLocalTime(context, created.toLong())
                // Medium date with short time, in the device's default locale, applied after
                // conversion to local time.
                val df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                val dateTime = df.format(createdDate)
                dateView.text = dateTime
            }

            val status = item.status
            // A null or empty status hides the chip. Otherwise the chip shows the raw status text.
            if (!TextUtils.isEmpty(status)) {
                statusView.text = status
                // mutate() gives this view its own drawable state, so tinting it does not recolor
                // other views that load the same drawable.
                val background = ContextCompat.getDrawable(context, R.drawable.rounded_text_background)?.mutate()
                // An unrecognized status leaves the rounded background untinted.
                WorkOrderStatus.findByLabel(status)?.let {
                    background?.setTint(ContextCompat.getColor(context, it))
                }
                statusView.background = background
                statusView.visibility = View.VISIBLE
            } else {
                statusView.visibility = View.GONE
            }

            // Work order rows never show a logo, so the view stays hidden on reuse.
            logoView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Rows match by id, and contents compare with ==, which calls the model's equals.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<WorkOrderResponseObject> = object : DiffUtil.ItemCallback<WorkOrderResponseObject>() {
            override fun areItemsTheSame(oldItem: WorkOrderResponseObject,
                                         newItem: WorkOrderResponseObject): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: WorkOrderResponseObject,
                                            newItem: WorkOrderResponseObject): Boolean {
                return oldItem == newItem
            }
        }
    }

}
