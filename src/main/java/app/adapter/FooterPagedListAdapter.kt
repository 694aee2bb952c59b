/*
 * Adds one footer row after the paged items of a PagedListAdapter, with subclasses supplying the
 * row binding and the footer's data. getItemCount reports one more than the loaded list, and
 * getItemViewType marks that last position as type 1. getItem returns a subclass-made placeholder
 * for it, and onCreateViewHolder inflates the footer layout for it. Holders keep the view type
 * they were created with and use it to route binding to bindItem or bindFooter.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.align.android.R
import com.midanor.building.SmartBuildingApplication
import com.midanor.building.model.Action
import com.squareup.picasso.Picasso
import androidx.paging.PagedListAdapter

abstract class FooterPagedListAdapter<T>(protected val action: Action?, private val onItemClickListener: ItemSelectionListener<T>, private val layoutResId: Int, diffCallback: DiffUtil.ItemCallback<T>) : PagedListAdapter<T, FooterPagedListAdapter.ItemViewHolder<T>>(diffCallback) {

    abstract class ItemViewHolder<T>(view: View, private val layoutType: Int) : RecyclerView.ViewHolder(view) {
        val context: Context = itemView.context
        val picasso: Picasso = SmartBuildingApplication.getInstance(context).picasso
        val labelView: TextView = itemView.findViewById(android.R.id.text1)
        val iconView: ImageView = itemView.findViewById(android.R.id.icon)


        /**
         * Null is ignored here; onBindViewHolder clears the views for null items instead.
         */
        open fun bind(obj: T?) {
            if (obj != null) {
                if (layoutType == 0) {
                    bindItem(obj)
                } else if (layoutType == 1) {
                    bindFooter(obj)
                }
            }
        }

        abstract fun bindItem(obj: T & Any)
        abstract fun bindFooter(obj: T & Any)
        abstract fun clearViews()
    }

    protected abstract fun createPlaceholderItem(position: Int): T?

    override fun getItem(i: Int): T? {
        // The last index lies past the paged list, so it must not reach super.getItem.
        return if (i == getItemCount() - 1) createPlaceholderItem(i) else super.getItem(i)
    }

    override fun getItemCount(): Int {
        // An empty list shows no footer at all. Otherwise 20 items give 21 rows: positions 0 to 19
        // are items and 20 is the footer.
        return if (super.getItemCount() == 0) 0 else super.getItemCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position != getItemCount() - 1) 0 else 1
    }

    override fun onBindViewHolder(holder: ItemViewHolder<T>, position: Int) {
        val obj: T? = getItem(position)
        if (obj != null) {
            holder.bind(obj)
            if (holder.getItemViewType() == 0) {
                // Only item rows are clickable; the listener keeps the object bound at this
                // moment.
                holder.itemView.setOnClickListener {
                    onItemClickListener.onItemSelected(obj)
                }
            }
        } else {
            // Null defines a placeholder item
            holder.clearViews()
            // Removes any listener left from an earlier bind of this recycled holder.
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<T> {
        // getItemViewType only returns 0 or 1, so one of the two branches below always assigns
        // view.
        lateinit var view: View
        if (viewType == 0) {
            view = LayoutInflater.from(parent.context)
                    .inflate(layoutResId, parent, false)
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_data_footer, parent, false)
        }
        return createViewHolder(view, viewType)
    }

    abstract fun createViewHolder(view: View, viewType: Int): ItemViewHolder<T>
}
