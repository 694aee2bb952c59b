/*
 * Shows a paged list of documents, with each row giving a document's name and its local creation
 * date and time, plus a footer row with the no-documents text and the action's icon.
 * createViewHolder gives every row a DocumentViewHolder, which fills either a document row or the
 * footer from the same Document type. DIFF_CALLBACK tells rows apart by id and redraws a row only
 * when the two documents are not equal.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.support.BuildingHelper
import com.align.android.R
import com.midanor.building.model.Action
import com.midanor.building.model.Document
import java.text.DateFormat

/**
 * Paged document list: name and creation time per row, and a footer row with the
 * no-more-documents text and the configured action.
 */
class DocumentAdapter(
    action: Action?,
    onItemClickListener: ItemSelectionListener<Document>
) : FooterPagedListAdapter<Document>(action, onItemClickListener, R.layout.list_item_generic, DIFF_CALLBACK) {

    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<Document> {
        return DocumentViewHolder(action, view, viewType)
    }

    /**
     * The id is the position as a string, so DIFF_CALLBACK matches placeholders at the same
     * position.
     */
    override fun createPlaceholderItem(position: Int): Document {
        val document = Document()
        document.id = "$position"
        return document
    }

    class DocumentViewHolder(
        private val action: Action?,
        view: View,
        viewType: Int
    ) : ItemViewHolder<Document>(view, viewType) {
        private val titleView: TextView = itemView.findViewById(android.R.id.title)
        private val dateView: TextView = itemView.findViewById(R.id.dateTime)
        private val logoView: ImageView = itemView.findViewById(R.id.logo)

        /**
         * Empties both texts and hides the logo, so a recycled row keeps nothing from the item it
         * showed before.
         */
        override fun clearViews() {
            titleView.text = ""
            dateView.text = ""
            logoView.visibility = View.GONE
        }

        override fun bindFooter(item: Document) {
            // The footer item's id is the format argument of no_documents. The documents drawable
            // is set first, and loadActionIcon then applies the action to the same view.
            labelView.text = context.getString(R.string.no_documents, item.id)
            iconView.setImageResource(R.drawable.documents)
            BindingUtils.loadActionIcon(iconView, action)
        }

        override fun bindItem(item: Document) {
            titleView.text = item.name
            val created = item.createdTimestamp
            // A missing creation time leaves the date empty. Otherwise the value, as a long, is
            // converted to local time and formatted as a medium date with a short time.
            dateView.text = if (created != null) {
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                    .format(BuildingHelper.convertToLocalTime(context, created.toLong()))
            } else {
                ""
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Document> = object : DiffUtil.ItemCallback<Document>() {
            override fun areItemsTheSame(oldItem: Document, newItem: Document): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Document, newItem: Document): Boolean {
                // Contents are compared with Document's equals, so a change in any field that
                // equals checks causes a redraw.
                return oldItem == newItem
            }
        }
    }
}
