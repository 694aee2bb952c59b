/*
 * Bottom-sheet dialog that lists string resource ids as centered text rows and reports the id the
 * user taps. Content is built inside show(), so every call inflates a new layout from the current
 * items and optional title. The private ItemAdapter closes the dialog before notifying the
 * listener.
 */
package app.building.ui2

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseItemAdapter
import app.adapter.ItemSelectionListener
import app.decoration.ItemSpacingDecoration
import com.align.android.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class ListPickerDialog
    constructor(context: Context,
                private val title: Int?,
                private val items: List<Int>,
                private val listener: ItemSelectionListener<Int>) : BottomSheetDialog(context) {

    // Inflating here instead of in a constructor means each show() replaces the previous content
    // view.
    override fun show() {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_list_with_title, null)

        val itemsView = root.findViewById<RecyclerView>(R.id.itemsView)
        val adapter = ItemAdapter(context, this, listener)
        adapter.replaceItems(items)
        itemsView.adapter = adapter
        itemsView.layoutManager = LinearLayoutManager(context)
        itemsView.addItemDecoration(ItemSpacingDecoration(context, 20))

        // A null title leaves the header view as the layout defines it.
        if (title != null) {
            val header = root.findViewById<TextView>(android.R.id.text1)
            header.text = context.getText(title)
        }

        setContentView(root)
        super.show()
    }

    // Keeps a reference to the dialog so that a tap can close it.
    private class ItemAdapter(private val context: Context,
                              private val dialog: BottomSheetDialog,
                              listener: ItemSelectionListener<Int>) : BaseItemAdapter<Int>(listener) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val root = LayoutInflater.from(context).inflate(R.layout.list_item_simple, parent, false)
            val holder = BaseItemAdapter.TextHolder(root, viewType)
            holder.titleView.gravity = Gravity.CENTER
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Each item is a string resource id; getText throws Resources.NotFoundException if the
            // id is not a string resource.
            val textResourceId = items[position]

            (holder as BaseItemAdapter.TextHolder).titleView.text = context.getText(textResourceId)

            // With no listener the rows get no click handler, so taps neither close the dialog nor
            // select anything.
            if (listener != null) {
                holder.itemView.setOnClickListener { dismissAndSelect(position, it) }
            }
        }

        /**
         * Dismisses first and then passes items[position] to the listener, so the listener runs
         * after the sheet has started closing.
         */
        private fun dismissAndSelect(position: Int, view: View) {
            dialog.dismiss()
            listener?.onItemSelected(items[position])
        }
    }
}
