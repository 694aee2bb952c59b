package app.adapter

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import app.support.ImageUtils
import com.align.android.R
import com.joooonho.SelectableRoundedImageView
import com.midanor.building.model.Announcement
import com.squareup.picasso.Picasso

internal class AnnouncementPagerAdapter(private val itemClickListener: ItemSelectionListener<Announcement>, private val picasso: Picasso, private val buildingLogoImageUrl: String, private val onTouchListener: View.OnTouchListener) : PagerAdapter() {
    private val announcements = mutableListOf<Announcement>()

    private fun addAnnouncement(announcement: Announcement) {
        // cardViews and announcements stay index-aligned. Each new announcement gets a null slot
        // that instantiateItem fills later.
        cardViews.add(null)
        announcements.add(announcement)
    }

    private val cardViews = mutableListOf<CardView?>()

    private fun bindTextAndImage(title: TextView, announcementImage: ImageView, announcement: Announcement, view: View) {
        title.text = announcement.title
        val imageUrl = announcement.imageUrl
        // With no announcement image, the building logo is used instead. If both URLs are empty,
        // the image view is left as inflated.
        if (!TextUtils.isEmpty(imageUrl)) {
            picasso
                .load(imageUrl)
                .noFade()
                .noPlaceholder()
                .into(announcementImage)
        }  else if (!TextUtils.isEmpty(buildingLogoImageUrl)) {
            picasso.load(buildingLogoImageUrl)
                .noFade()
                .config(Bitmap.Config.RGB_565)
                .fit()
                .centerInside()
                .into(announcementImage)
        }
        view.setOnClickListener {
            onAnnouncementClick(this, announcement, it)
        }
        view.setOnTouchListener(onTouchListener)
    }

    private fun onAnnouncementClick(adapter: AnnouncementPagerAdapter, announcement: Announcement, view: View) {
        adapter.itemClickListener.onItemSelected(announcement)
    }

    private fun bindStandardLayout(announcement: Announcement, view: View) {
        val title: TextView = view.findViewById(R.id.announcementTitle)
        val announcementImage: ImageView = view.findViewById(R.id.announcementImage)

        view.findViewById<View>(R.id.alternativeAnnouncementContainer).visibility = View.INVISIBLE
        title.visibility = View.VISIBLE
        announcementImage.visibility = View.VISIBLE

        bindTextAndImage(title, announcementImage, announcement, view)
    }

    private fun bindLargeLayout(announcement: Announcement, view: View) {
        val alternativeTitle: TextView = view.findViewById(R.id.largeAnnouncementTitle)
        val alternativeAnnouncementImage: ImageView = view.findViewById(R.id.smallAnnouncementImage)

        view.findViewById<View>(R.id.alternativeAnnouncementContainer).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.announcementTitle).visibility = View.INVISIBLE
        view.findViewById<ImageView>(R.id.announcementImage).visibility = View.INVISIBLE

        bindTextAndImage(alternativeTitle, alternativeAnnouncementImage, announcement, view)
    }

    fun setAnnouncements(announcements: List<Announcement>, onReady: () -> Unit) {
        // Only rebuild the pages when the new list differs from the current one
        if (this.announcements != announcements) {
            this.announcements.clear()
            // Both lists are cleared together so their indices stay aligned.
            cardViews.clear()

            for (announcement in announcements) {
                addAnnouncement(announcement)
            }

            notifyDataSetChanged()
        }

        onReady()
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        val view = item as View
        container.removeView(view)

        // This size check skips the slot when setAnnouncements has shortened cardViews since the
        // page was created. Without it, the index would be out of bounds.
        if (cardViews.size > position) {
            cardViews[position] = null
        }

        val image = view.findViewById<ImageView>(R.id.announcementImage)
        // This stops a pending load from landing in the removed page's main image.
        picasso.cancelRequest(image)
    }

    override fun getCount(): Int {
        return announcements.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // A page keeps the index where cardViews still holds it. When the view is not found,
        // POSITION_NONE makes the pager recreate the page. After setAnnouncements every slot is
        // null, so old pages are not found.
        val index = cardViews.indexOf(if (`object` is CardView) `object` else null)
        return if (index != -1) index else POSITION_NONE
    }

    fun getAnnouncement(position: Int): Announcement {
        return announcements[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val announcement = announcements[position]
        // Both branches inflate the same layout. An empty image URL selects the large-title
        // layout.
        var view: View?
        if (TextUtils.isEmpty(announcement.imageUrl)) {
            // Load the alternative layout without an image
            view = LayoutInflater.from(container.context).inflate(R.layout.pager_item_announcement_with_image, container, false)
            bindLargeLayout(announcement, view)
        } else {
            // Normal style
            view = LayoutInflater.from(container.context).inflate(R.layout.pager_item_announcement_with_image, container, false)
            bindStandardLayout(announcement, view)
        }

        //Hide alternativeAnnouncementImage
        val alternativeAnnouncementImage = view.findViewById<SelectableRoundedImageView>(R.id.alternativeAnnouncementImage)
        // The alternative image stays hidden unless the announcement has a border colour and no
        // image URL.
        alternativeAnnouncementImage.visibility = View.GONE

        // Set border color
        val borderColor = announcement.getBorderColor()
        if (borderColor != null) {
            // This local shadows the container parameter. The addView call below uses the
            // parameter again once this block ends.
            val container = view.findViewById<View>(R.id.announcementContainer)

            val announcementImage = view.findViewById<SelectableRoundedImageView>(R.id.announcementImage)

            container.setPadding(0, 0, 0, 0)

            if (TextUtils.isEmpty(announcement.imageUrl)) {
                alternativeAnnouncementImage.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.announcement_gradient))
                alternativeAnnouncementImage.visibility = View.VISIBLE
                alternativeAnnouncementImage.setCornerRadiiDP(1f, 1f, 1f, 1f)
            } else {
                announcementImage.setCornerRadiiDP(1f, 1f, 0f, 0f)
            }
            ImageUtils.setBorderColor(container, borderColor)
        }

        container.addView(view)
        // The cast requires the layout root to be a CardView, otherwise it throws
        // ClassCastException. position is below getCount, so the slot exists.
        cardViews[position] = view as CardView
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Pages are matched by identity because instantiateItem returns the view itself.
        return view === `object`
    }
}
