/*
 * Shows a list of comments in a RecyclerView, each row with the sender's name and avatar, an
 * optional attached image, the text, a relative timestamp, a reaction toggle and a reaction
 * summary. setComments replaces the backing list and triggers a full rebind, and onBindViewHolder
 * reads that list by position. Taps go to the CommentListener given at construction: a row tap
 * selects the comment, and a tap on the reaction text either removes the user's reaction or adds
 * one, depending on whether the comment already carries one. The nested CauseAdapter shows a fixed
 * list of strings as buttons and reports which one was tapped.
 */
package app.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.CircleTransform
import app.support.BuildingHelper
import com.align.android.R
import com.midanor.building.SmartBuildingApplication
import com.midanor.building.model.Comment
import com.squareup.picasso.Picasso

class CommentAdapter(private val commentListener: CommentListener) : RecyclerView.Adapter<CommentAdapter.CommentViewHolder>() {

    /**
     * Owned by the adapter and changed only through setComments, so getItemCount and
     * onBindViewHolder read the same data.
     */
    private val comments = arrayListOf<Comment>()

    /**
     * Replaces the whole list rather than merging, and the !! throws a NullPointerException when
     * items is null. There is no diffing, so a full notifyDataSetChanged is the only change
     * signal, which is why the lint warning is suppressed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setComments(items: List<Comment>?) {
        comments.clear()
        comments.addAll(items!!)
        notifyDataSetChanged()
    }

    /**
     * Implemented by the screen that hosts the list. Each callback receives the Comment bound to
     * the tapped row.
     */
    interface CommentListener {
        fun onCommentSelected(comment: Comment)
        fun onReactionRemoved(comment: Comment)
        fun onReact(comment: Comment)
    }

    // Enlarges the clickable area of the given view by 20px on each side
    private fun expandTouchArea(anchor: View) {
        // The parent view owns the TouchDelegate, and a view holds only one, so setting it
        // replaces any earlier delegate on that parent.
        val parent = anchor.parent as View
        // Posted so the hit rect is read after layout, when the anchor's bounds are known. For
        // example, a hit rect of (10,10)-(110,50) grows to (-10,-10)-(130,70).
        parent.post {
            val bounds = Rect()
            anchor.getHitRect(bounds)
            bounds.left -= 20
            bounds.right += 20
            bounds.top -= 20
            bounds.bottom += 20
            // getHitRect gives bounds in the parent's coordinates, which is the space
            // TouchDelegate works in.
            parent.touchDelegate = TouchDelegate(bounds, anchor)
        }
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        if (comments.isEmpty()) {
            return
        }

        val comment = comments[position]

        // The lambda captures this comment, so a tap reports the item bound at this moment.
        holder.itemView.setOnClickListener {
            commentListener.onCommentSelected(comment)
        }

        holder.senderNameView.text = comment.senderFullname
        val imageView = holder.imageView
        val imageUrl = comment.imageUrl
        // A null URL hides the image view entirely, so the row collapses instead of keeping an
        // empty slot.
        if (imageUrl != null) {
            Picasso.get().load(imageUrl).into(imageView)
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }

        holder.contentView.text = comment.content

        val photoView = holder.photoView
        if (comment.senderPhotoUrl != null) {
            val photoUrl = comment.senderPhotoUrl
            Picasso.get().let {
                it.load(photoUrl).noPlaceholder().transform(CircleTransform()).into(photoView)
            }
            photoView.alpha = 1.0f
        } else {
            // Cancelling first stops a load still pending from this recycled view's previous
            // comment from overwriting the default avatar. The 0.25 alpha dims that placeholder.
            Picasso.get().cancelRequest(photoView)
            photoView.setImageResource(R.drawable.user)
            photoView.alpha = 0.25f
        }

        val timestampView = holder.timestampView
        // createdTimestamp is converted to Long before BuildingHelper turns it into relative text.
        timestampView.text = BuildingHelper.formatTimeAgo(comment.createdTimestamp.toLong())

        // Runs on every bind, so each recycled row posts a fresh delegate that matches its current
        // layout.
        expandTouchArea(holder.reactionView)

        val reactionView = holder.reactionView
        // A reaction counts as set only when both its text and its color are present. The color is
        // stored as hex without the leading '#', so FF0000 becomes #FF0000. Color.parseColor
        // throws IllegalArgumentException on a malformed value.
        val listener = if (comment.userReaction != null && comment.userReactionColor != null) {
            reactionView.text = comment.userReaction
            reactionView.setTextColor(Color.parseColor("#${comment.userReactionColor}"))
            reactionView.setTypeface(reactionView.typeface, Typeface.BOLD)
            View.OnClickListener {
                commentListener.onReactionRemoved(comment)
            }
        } else {
            // The style is reapplied so that a recycled row is restyled from the reacted state
            // before it shows the localized like text.
            reactionView.text = SmartBuildingApplication.getInstance(reactionView.context).getString(R.string.like)
            reactionView.setTextAppearance(R.style.TertiaryTextSmall)
            View.OnClickListener {
                commentListener.onReact(comment)
            }
        }
        reactionView.setOnClickListener(listener)

        val reactions = comment.reactions
        // Shows the first reaction's type, plus the count when there are several. Three reactions
        // whose first type prints as X give "X 3", and a single one gives "X". Null or empty
        // clears the text so a recycled row drops the old summary.
        if (reactions != null && reactions.isNotEmpty()) {
            holder.reactionEmojiView.text = ""

            val reactionEmoji = reactions.first().type.toString()
            val reactionEmojiString = if (reactions.size > 1) "$reactionEmoji ${reactions.size}" else reactionEmoji
            holder.reactionEmojiView.text = reactionEmojiString
        } else {
            holder.reactionEmojiView.text = ""
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CommentViewHolder(inflater.inflate(R.layout.list_item_comment, parent, false))
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    /**
     * Looks up each child view once per inflated row, so binds only set values.
     */
    inner class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photoView: ImageView = view.findViewById(R.id.comment_item_sender_photo_image_view)
        val senderNameView: TextView = view.findViewById(R.id.comment_item_sender_full_name_text_view)
        val contentView: TextView = view.findViewById(R.id.comment_item_content_text_view)
        val imageView: ImageView = view.findViewById(R.id.comment_item_image_view)
        val timestampView: TextView = view.findViewById(R.id.comment_item_timestamp_text_view)
        val reactionView: TextView = view.findViewById(R.id.comment_item_reaction_text_view)
        val reactionEmojiView: TextView = view.findViewById(R.id.comment_item_reaction_emoji_text_view)
    }

    /**
     * Nested but not inner, so it holds no reference to CommentAdapter. It makes one button per
     * cause string, and a tap sends that string to CauseListener.
     */
    class CauseAdapter(private val data: List<String>, private val causeListener: CauseListener) : RecyclerView.Adapter<CauseAdapter.CauseViewHolder>() {
        interface CauseListener {
            fun onCauseSelected(cause: String)
        }

        class CauseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val button: Button = itemView.findViewById(R.id.comments_report_cause_button)
        }

        override fun onBindViewHolder(holder: CauseViewHolder, position: Int) {
            val cause = data[position]
            holder.button.text = cause
            holder.button.setOnClickListener {
                causeListener.onCauseSelected(data[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CauseViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return CauseViewHolder(inflater.inflate(R.layout.list_item_comment_report_cause_button, parent, false))
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }
}
