/*
 * Builds the home screen: the resident's name and photo, a pager of announcements that can advance
 * on a timer, up to twelve quick-action tiles with badge counts, and an unlock button driven by
 * the lock controllers. onCreateView inflates the layout and caches the views. onViewCreated wires
 * the listeners, the lock-state observers, the view model and the pager adapter, and onStart and
 * onResume then observe and trigger the home request. Each HomeResponse goes through
 * dispatchHomeResponse, which updates the lock manager, announcements, tiles, badges, any pending
 * announcement jump and the profile photo. autoScrollTimer and mainHandler are shared by the pager
 * listeners, touch handling and the timer task.
 */
package app.building.ui2

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.align.android.R
import com.midanor.building.BaseBuildingActivity
import com.midanor.building.BookingsActivity
import com.midanor.building.DeliveriesActivity
import com.midanor.building.DocumentsActivity
import com.midanor.building.SettingsActivity
import com.midanor.building.VisitorsActivity
import com.midanor.building.WorkOrdersActivity
import com.midanor.building.model.Action
import com.midanor.building.model.Announcement
import com.midanor.building.model.Club
import com.midanor.building.model.Home
import com.midanor.building.model.HomeResponse
import com.midanor.building.model.UserResponse
import com.midanor.building.model.VehicleResponseObject
import com.midanor.building.model.binder.AbstractBinder
import com.midanor.building.model.binder.AnnouncementInfoBinder
import com.squareup.picasso.MemoryPolicy
import app.image.CircleTransform
import graphics.BorderTransform
import app.adapter.AnnouncementPagerAdapter
import app.adapter.BindingUtils
import app.adapter.ItemSelectionListener
import app.adapter.UserSummary
import app.binding.FragmentHomeBinding
import app.sollavia.LockController
import app.sollavia.LockController.KeyInfo
import app.sollavia.LockController.LockState
import app.sollavia.LockManager
import app.support.AnalyticsTracker
import app.support.BuildingHelper
import app.support.ActivityUtils
import app.support.DialogNavigator
import app.support.ImageUtils
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import app.viewmodel.HomeViewModel
import app.network.RequestLiveData
import app.data.DataRefreshHandler

/**
 * Receives announcement taps through onItemSelected, and DataRefreshHandler calls reach it through
 * reload.
 */
class HomeFragment : BaseBuildingFragment(), ItemSelectionListener<Announcement>,
    DataRefreshHandler {
    companion object {
        /**
         * Takes no arguments, so every instance starts with no pending announcement and no state.
         */
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Read once by dispatchHomeResponse after a response arrives. It is cleared before
     * scrollToAnnouncement runs, so one id set here causes at most one jump, and a later response
     * does not repeat it.
     */
    var pendingAnnouncementId: String? = null

    /**
     * Opens the announcement's detail through DialogNavigator and stops auto-advance. Auto-advance
     * resumes only when restartAutoScroll runs again, from a page-0 selection, a touch release or
     * a non-empty response.
     */
    override fun onItemSelected(
        data: Announcement
    ) {
        val announcementInfoBinder = AnnouncementInfoBinder(context, data)
        DialogNavigator.showBinderDetail(parentFragmentManager, announcementInfoBinder, 0L)
        cancelAutoScrollTimer()
    }

    /**
     * Set in onCreateView. Until then, getBinding() and every binding!! throw.
     */
    private var binding: FragmentHomeBinding? = null
    private fun getBinding(): FragmentHomeBinding {
        return binding!!
    }

    /**
     * Assigned in onCreateView and used later by dispatchHomeResponse to find noDataContainer.
     */
    private lateinit var rootView: View

    private var homeViewModel: HomeViewModel? = null
    /**
     * Taken from the view model in onViewCreated, so reload does nothing before then.
     * observeViewModels runs in onStart, which comes after onViewCreated, so it sees the value.
     */
    private var homeRequest: RequestLiveData<HomeResponse>? = null

    private var announcementPager: ViewPager? = null

    private var announcementAdapter: AnnouncementPagerAdapter? = null

    /**
     * Replaced by a new Timer on every restartAutoScroll, after the previous one is cancelled.
     */
    private var autoScrollTimer: Timer? = null

    /**
     * Looked up in onCreateView and only ever used through safe calls, so a missing view just
     * skips its updates.
     */
    private var unlockButton: View? = null
    private var unlockBackground: View? = null
    private var unlockStateText: TextView? = null
    private var unlockSeosImage: ImageView? = null
    private var unlockStateImage: ImageView? = null

    /**
     * Maps an update key such as "deliveryUpdates" to the badge of the tile built for it.
     * createActionView fills it and dispatchHomeResponse reads it. A later render overwrites an
     * entry under the same key.
     */
    private var quickActionBadges = mutableMapOf<String, TextView>()

    /**
     * Runs the delayed lock-state refreshes and brings timer ticks back to the main thread before
     * the pager is touched.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false)

        rootView = binding!!.root

        logoView = binding!!.toolbarImage

        announcementPager = binding!!.announcements

        unlockButton = binding!!.unlock
        // These unlock parts are found by id under the root instead of through binding fields.
        unlockBackground = rootView.findViewById(R.id.unlockBackground)
        unlockStateText = rootView.findViewById(R.id.unlockStateText)
        // Starts fully opaque. The SCANNING pulse lowers the alpha, and each new lock state sets
        // it back to 1.
        unlockStateText?.alpha = 1f
        unlockSeosImage = rootView.findViewById(R.id.unlockSeosImage)
        unlockStateImage = rootView.findViewById(R.id.unlockStateImage)

        // A negative margin of 40dp makes neighbouring announcement pages overlap the current one
        // instead of leaving a gap.
        announcementPager?.pageMargin = ImageUtils.dpToPx(-40f)

        return rootView
    }

    /**
     * Loads the user's photo from the UserResponse in dataStore. It skips Picasso's memory cache
     * on read and write, so a changed image behind the same URL is fetched again. With no club
     * colour the photo is cropped to a circle. Otherwise a 3dp border is drawn in the club colour,
     * which is hex without '#', so "1A73E8" is parsed as "#1A73E8".
     */
    private fun bindProfilePhoto(clubColor: String?) {
        val userResponse = dataStore[UserResponse::class.java]
        val profilePictureUrl = userResponse.user.photoUrl

        val creator = picasso.load(profilePictureUrl).noFade()
            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
        // With an empty URL nothing is loaded into userImage, and it keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(profilePictureUrl)) {
            val creator2 = if (clubColor == null) {
                creator.transform(CircleTransform())
            } else {
                val color = Color.parseColor("#$clubColor")
                creator.transform(BorderTransform(color, ImageUtils.dpToPx(3f)))
            }
            creator2.fit().into(binding!!.userImage)
        }
    }

    /**
     * Refreshes the name and residence number on every resume, then asks for fresh home data.
     */
    override fun onResume() {
        super.onResume()

        val userSummary = UserSummary(context)
        binding!!.userFullName.text = userSummary.userName
        binding!!.residenceNumber.text = userSummary.residenceNumber

        reload()
    }

    /**
     * Registers the observers with the fragment as owner, so they are active only while the
     * fragment is at least started.
     */
    override fun onStart() {
        super.onStart()
        observeViewModels()
    }

    /**
     * A null loading value counts as not loading. A request is started only when no load is in
     * progress, so repeated resumes do not stack requests.
     */
    override fun reload() {
        val loading: Boolean = homeViewModel?.loading?.value ?: false
        if (!loading) {
            homeRequest?.startLoading()
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the auto-advance while the screen is not visible.
        cancelAutoScrollTimer()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The first building image, if any, is blurred and used as the background.
        val imageUrls = building.imageUrls
        if (imageUrls.isNotEmpty()) {
            val imageUrl: String? = building.imageUrls[0]
            if (!imageUrl.isNullOrEmpty()) {
                picasso.load(imageUrl)
                    .transform(ImageUtils.blurTransformation(context, imageUrl))
                    .into(binding!!.backgroundImage)
            }
        }

        // Each lock controller gets its own observer, and all of them write to the same unlock
        // views. Whichever controller emits last sets what is shown.
        val keys: List<LockController> = LockManager.manager.clients
        if (keys.isNotEmpty()) {
            mainHandler = Handler(Looper.getMainLooper())

            unlockButton?.setOnClickListener { view -> onUnlockClick(view) }

            for (lockController: LockController in keys) {
                // Tied to viewLifecycleOwner, so these observers stop when the view is destroyed,
                // even if the fragment lives on.
                lockController.getState().observe(viewLifecycleOwner) { state ->
                    homeBadgeView()?.run {
                        val animator = this.animate()
                        animator?.cancel()
                    }
                    homeBadgeView()?.alpha = 1f

                    // Every state first shows the button disabled. Only CONFIGURED enables it, and
                    // DISABLED and unknown states hide it again below.
                    unlockButton?.visibility = View.VISIBLE
                    unlockButton?.isEnabled = false

                    // The default scanning image stays unless UNLOCKED, LOCKED or FAILED swaps it
                    // below.
                    unlockStateImage?.setImageResource(R.drawable.unlock_scanning)
                    // The controller's name picks the brand icon. A name matching none of the
                    // three keeps the icon already shown.
                    if (lockController.getName() == "Assa Abloy") {
                        unlockSeosImage?.setImageResource(R.drawable.seos_inv)
                    } else if (lockController.getName() == "sollavia") {
                        unlockSeosImage?.setImageResource(R.drawable.sollavia_inv)
                    } else if (lockController.getName() == "Salto") {
                        unlockSeosImage?.setImageResource(R.drawable.salto)
                    }

                    // Resets the text colour and all tints to neutral, so the colours from an
                    // earlier UNLOCKED or FAILED state do not carry over. It is skipped when the
                    // fragment has no context.
                    context?.let { ctx ->
                        unlockStateText?.setTextColor(
                            ContextCompat.getColor(
                                ctx,
                                android.R.color.black
                            )
                        )
                        unlockBackground?.backgroundTintList = null
                        unlockStateImage?.backgroundTintMode = null
                        unlockStateImage?.imageTintList = null
                        unlockStateImage?.imageTintMode = null
                        unlockSeosImage?.imageTintList = null
                        unlockSeosImage?.imageTintMode = null
                    }

                    when (state) {
                        LockState.SCANNING -> {
                            unlockStateText?.text = getText(R.string.scanning)
                            // Pulses the text. CycleInterpolator(30000) over 100,000,000 ms gives
                            // 30000 cycles of about 3333 ms each, moving alpha toward 0.10 and
                            // back until a later state cancels it.
                            unlockStateText?.animate()
                                ?.setInterpolator(CycleInterpolator(30000.0f))
                                ?.setDuration(100000000)
                                ?.alpha(0.10f)
                                ?.start()
                        }

                        LockState.CONFIGURED -> {
                            // The only state that makes the button tappable.
                            unlockButton?.isEnabled = true
                            unlockStateText?.text = getText(R.string.tap_to_unlock)
                        }

                        // Success is shown as white text and icons on the unlockSucceeded tint.
                        LockState.UNLOCKED -> {
                            unlockStateImage?.setImageResource(R.drawable.unlock_succeeded)
                            unlockStateText?.text = getText(R.string.unlocked)
                            context?.let { ctx ->
                                unlockStateText?.setTextColor(
                                    ContextCompat.getColor(
                                        ctx,
                                        android.R.color.white
                                    )
                                )
                                unlockBackground?.backgroundTintList =
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            ctx,
                                            R.color.unlockSucceeded
                                        )
                                    )
                                unlockStateImage?.backgroundTintMode =
                                    PorterDuff.Mode.MULTIPLY
                                unlockStateImage?.imageTintList =
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            ctx,
                                            android.R.color.white
                                        )
                                    )
                                unlockStateImage?.imageTintMode =
                                    PorterDuff.Mode.SRC_ATOP
                                unlockSeosImage?.imageTintList =
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            ctx,
                                            android.R.color.white
                                        )
                                    )
                                unlockSeosImage?.imageTintMode =
                                    PorterDuff.Mode.SRC_ATOP
                            }
                            // After 6000 ms the lock manager is asked to refresh its state, which
                            // moves the button out of the result display. The LOCKED and FAILED
                            // branches do the same.
                            mainHandler.postDelayed({
                                LockManager.manager
                                    .refreshState()
                            }, 6000)
                        }

                        // LOCKED only changes the image and text, so it keeps the neutral colours
                        // reset above.
                        LockState.LOCKED -> {
                            unlockStateImage?.setImageResource(R.drawable.unlock_failed)
                            unlockStateText?.text = getText(R.string.locked)
                            mainHandler.postDelayed({
                                LockManager.manager
                                    .refreshState()
                            }, 6000)
                        }

                        // FAILED colours both the text and the state image with unlockFailed, and
                        // leaves the background untinted.
                        LockState.FAILED -> {
                            unlockStateImage?.setImageResource(R.drawable.unlock_failed)
                            unlockStateText?.text = getText(R.string.failed)
                            context?.let { ctx ->
                                unlockStateText?.setTextColor(
                                    ContextCompat.getColor(
                                        ctx,
                                        R.color.unlockFailed
                                    )
                                )
                                unlockStateImage?.imageTintList =
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            ctx,
                                            R.color.unlockFailed
                                        )
                                    )
                                unlockStateImage?.imageTintMode =
                                    PorterDuff.Mode.SRC_ATOP
                            }
                            mainHandler.postDelayed({
                                LockManager.manager
                                    .refreshState()
                            }, 6000)
                        }

                        // DISABLED and any state not listed hide the button completely.
                        LockState.DISABLED -> {
                            unlockButton?.visibility = View.GONE
                        }

                        else -> {
                            unlockButton?.visibility = View.GONE
                        }
                    }
                }
            }
        } else {
            // With no lock controllers the button is hidden and no click listener is set.
            unlockButton?.visibility = View.GONE
        }

        // Underlines the whole label. For "Unit 4B" the span runs from 0 to 7.
        val text = getBinding().switchUnit.text
        val spannableString = SpannableString(text)
        spannableString.setSpan(
            UnderlineSpan(),
            0,
            getBinding().switchUnit.text.length,
            0
        )
        getBinding().switchUnit.text = spannableString

        getBinding().switchUnit.setOnClickListener {
            onProfileClick(it)
        }

        getBinding().userImage.setOnClickListener {
            onSettingsIconClick(it)
        }

        // Scoped to this fragment, so the same HomeViewModel comes back for this fragment
        // instance.
        homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        homeRequest = homeViewModel?.homeData

        val defaultImageUrl = building.logoUrl
        // The building logo is the fallback image for announcements, and onPagerTouch is passed in
        // so touches on pages pause and resume auto-advance.
        val adapter = AnnouncementPagerAdapter(
            this,
            picasso,
            defaultImageUrl,
            { view: View, event: MotionEvent -> onPagerTouch(view, event) })
        announcementAdapter = adapter
        announcementPager?.adapter = adapter
        // Keeps three pages on each side of the current one built while swiping.
        announcementPager?.offscreenPageLimit = 3

        announcementPager?.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Reaching page 0 restarts the timer and any other page stops it. Because each timer
            // fires only once, auto-advance moves one step from page 0 and then stops on page 1.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    restartAutoScroll()
                } else {
                    cancelAutoScrollTimer()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // The pager starts hidden behind a one-item placeholder until a response supplies
        // announcements.
        showEmptyAnnouncements()
    }

    /**
     * Returns the unlock state text. It is the view the SCANNING pulse animates, so cancelling its
     * animator stops the pulse.
     */
    private fun homeBadgeView(): TextView? {
        return unlockStateText
    }

    private fun onUnlockClick(v: View?) {
        // The callback receives the keys to choose from; the chosen one goes back through
        // unlock.
        LockManager.manager
            .unlock(null) { infos: List<KeyInfo> -> this.showKeyChooser(infos) }
    }

    /**
     * Each row shows the key's label with its card number on a second line. The tapped index maps
     * back into the same keys list, so the order must match. requireContext throws if the fragment
     * is detached.
     */
    private fun showKeyChooser(keys: List<KeyInfo>) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setIcon(R.drawable.mobile_access_key)
        builder.setTitle(R.string.choose_key)
        val labels = keys.map { key -> key.label + "\n" + key.cardNumber }
        // A null second argument passes no chooser callback, since a key has now been picked.
        builder.setItems(labels.toTypedArray()) { _, which ->
            LockManager.manager.unlock(keys[which], null)
        }
        val dialog = builder.create()
        dialog.show()
    }

    private fun onProfileClick(v: View?) {
        // Opens the user dialog with the UserResponse held in dataStore.
        DialogNavigator.showUserDialog(parentFragmentManager, dataStore[UserResponse::class.java])
    }

    private fun onSettingsIconClick(v: View?) {
        val intent = Intent(context, SettingsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Auto-advance pauses while a finger is down and restarts when it lifts or the touch is
     * cancelled. Returns false so the
     * pager still receives the swipe.
     */
    private fun onPagerTouch(
        view: View?,
        event: MotionEvent
    ): Boolean {
        // Returns false for every action, so the pager still gets the swipe.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                cancelAutoScrollTimer()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                restartAutoScroll()
            }

            else -> {
            }
        }
        return false
    }

    /**
     * False before onCreateView sets the button, and whenever the button is GONE or INVISIBLE.
     */
    fun isUnlockVisible(): Boolean {
        val button = unlockButton
        return button != null && button.visibility == View.VISIBLE
    }

    /**
     * Searches the adapter by id, from first to last. On the first match it animates to that page
     * and opens its detail. If nothing matches, or the adapter or pager is missing, nothing
     * happens.
     */
    private fun scrollToAnnouncement(id: String) {
        val adapter = announcementAdapter ?: return
        val pager = announcementPager ?: return
        for (i in 0 until adapter.count) {
            val announcement = adapter.getAnnouncement(i)
            if (id == announcement.id) {
                pager.setCurrentItem(i, true)
                onItemSelected(announcement)
                break
            }
        }
    }

    /**
     * Takes the first remaining container from layouts, removing it so the next call gets the next
     * one. It clears that container and inflates the tile template into it. It returns null once
     * all containers are used, and callers then skip the action.
     */
    private fun createActionView(
        inflater: LayoutInflater,
        layouts: MutableList<ConstraintLayout>,
        title: String,
        backgroundColor: Int?,
        imageResId: Int,
        imageUrl: String?,
        fontSizeSp: Double?,
        updates: String?
    ): View? {
        if (layouts.isEmpty()) {
            return null
        }
        val actionContainer = layouts.removeAt(0)
        actionContainer.removeAllViews()
        val view = inflater.inflate(R.layout.template_action, actionContainer, true)
        val badgeTextView = view.findViewById<TextView>(R.id.badge)
        val actionBackground = view.findViewById<View>(R.id.actionBackground)
        // Only tiles given an update key get a badge entry, which setBadgeCount fills later.
        if (updates != null) {
            quickActionBadges[updates] = badgeTextView
        }
        // A MULTIPLY tint blends the action colour with the template's background instead of
        // replacing it.
        backgroundColor?.let { backgroundColor ->
            actionBackground?.backgroundTintList = ColorStateList.valueOf(backgroundColor)
            actionBackground?.backgroundTintMode = PorterDuff.Mode.MULTIPLY
        }
        val buttonText = view.findViewById<TextView>(R.id.quickActionTextView)
        val buttonImage = view.findViewById<ImageView>(R.id.quickActionImageView)
        buttonText.text = title
        // A size of 0, below 0 or null keeps the template's text size. A size of 14.0 sets 14sp.
        fontSizeSp?.takeIf { it > 0 }?.let { size ->
            buttonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
        }
        // Badges start hidden and are shown only by setBadgeCount with a count above zero.
        badgeTextView.visibility = View.INVISIBLE

        // Holds the tile's bounds from the last DOWN, which MOVE then checks against.
        lateinit var mQuickActionRect: Rect

        // Dims the action while pressed; moving outside its bounds counts as a cancel.
        fun onActionTouch(
            v: View,
            event: MotionEvent
        ): Boolean {
            // Any action other than DOWN, UP, CANCEL or MOVE is ignored without changing alpha.
            var action = event.action
            if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                if (action != MotionEvent.ACTION_MOVE) {
                    return false
                }
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Records the view's bounds in parent coordinates when the press starts.
                    mQuickActionRect = Rect(v.left, v.top, v.right, v.bottom)
                    action = MotionEvent.ACTION_DOWN
                }

                MotionEvent.ACTION_UP -> {
                    action = MotionEvent.ACTION_UP
                }

                MotionEvent.ACTION_CANCEL -> {
                    action = MotionEvent.ACTION_CANCEL
                }

                MotionEvent.ACTION_MOVE -> {
                    // The touch point is turned into parent coordinates by adding v.left and
                    // v.top. With bounds 100,200 to 300,260, a move at x=250 lands at 350, which
                    // is outside, so it counts as a cancel and the alpha goes back to 1.
                    val newPosition = mQuickActionRect.contains(
                        v.left + event.x.toInt(),
                        v.top + event.y.toInt()
                    )
                    if (!newPosition) {
                        action = MotionEvent.ACTION_CANCEL
                    }
                }

                else -> {
                }
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.alpha = 1F
            }
            if (action == MotionEvent.ACTION_DOWN) {
                v.alpha = 0.8F
            }
            // Returning false lets the click listener set in renderActions still fire.
            return false
        }

        // With no icon URL the bundled drawable is used. Otherwise BindingUtils loads the URL.
        if (TextUtils.isEmpty(imageUrl)) {
            buttonImage.setImageResource(imageResId)
        } else {
            BindingUtils.loadImage(buttonImage, imageUrl)
        }

        // Undoes the INVISIBLE that renderActions set before filling the tiles.
        actionContainer.visibility = View.VISIBLE

        view.setOnTouchListener { v: View, event: MotionEvent ->
            onActionTouch(
                v,
                event
            )
        }

        return view
    }

    private fun renderActions(
        inflater: LayoutInflater,
        actions: List<Action>
    ) {
        // The twelve fixed tile containers, in fill order.
        val layouts = mutableListOf(
            getBinding().action1,
            getBinding().action2,
            getBinding().action3,
            getBinding().action4,
            getBinding().action5,
            getBinding().action6,
            getBinding().action7,
            getBinding().action8,
            getBinding().action9,
            getBinding().action10,
            getBinding().action11,
            getBinding().action12
        )

        // Every render first resets all twelve to INVISIBLE. This also undoes any GONE left by the
        // previous render.
        for (layoutToHide in layouts) {
            layoutToHide.visibility = View.INVISIBLE
        }

        for (action in actions) {
            // Colours are hex without '#', so "FF8800" is parsed as "#FF8800". A null colour
            // leaves the template's look.
            val backgroundColor = action.backgroundColor?.let { hex ->
                Color.parseColor("#$hex")
            }
            val actionView: View
            val clickListener: View.OnClickListener
            when (action.type) {
                // These types share a generic builder. If getCustomAction returns null, the action
                // is skipped before a container is taken, so it uses no slot.
                Action.Type.ATTACHMENT, Action.Type.URL, Action.Type.DIRECTIONS, Action.Type.EMAIL, Action.Type.CALL, Action.Type.TEXT -> {
                    val custom =
                        AbstractBinder.Action.getCustomAction(
                            context,
                            action
                        ) ?: continue
                    actionView = createActionView(
                        inflater,
                        layouts,
                        custom.name,
                        backgroundColor,
                        custom.iconResId,
                        action.iconUrl,
                        action.minimumFontSize,
                        null
                    ) ?: continue
                    clickListener =
                        View.OnClickListener { v -> onCustomActionClick(custom, action, v) }
                }

                // Vehicles are collected when the tiles are rendered, so the dialog shows the list
                // as it was at that point.
                Action.Type.REQUEST_CAR -> {
                    val carList = ArrayList<VehicleResponseObject>()
                    BuildingHelper.collectBuildingVehicles(context, carList)
                    val title = action.title ?: getString(R.string.request_car)
                    actionView = createActionView(
                        inflater,
                        layouts,
                        title,
                        backgroundColor,
                        R.drawable.car,
                        action.iconUrl,
                        action.minimumFontSize,
                        null
                    ) ?: continue
                    clickListener =
                        View.OnClickListener { v: View -> onRequestCarClick(carList, action, v) }
                }

                // Same title fallback and vehicle list as REQUEST_CAR. It differs only in the icon
                // and the false flag passed to the vehicle dialog.
                Action.Type.REQUEST_VEHICLE -> {
                    val vehicleList = ArrayList<VehicleResponseObject>()
                    BuildingHelper.collectBuildingVehicles(context, vehicleList)
                    val title = action.title ?: getString(R.string.request_car)
                    actionView = createActionView(
                        inflater,
                        layouts,
                        title,
                        backgroundColor,
                        R.drawable.vehicle,
                        action.iconUrl,
                        action.minimumFontSize,
                        null
                    ) ?: continue
                    clickListener =
                        View.OnClickListener { v: View -> onRequestVehicleClick(vehicleList, action, v) }
                }

                // This tile and the next three register badge keys that dispatchHomeResponse uses
                // for the update counts.
                Action.Type.DELIVERIES -> {
                    val title = action.title ?: getString(R.string.deliveries)
                    actionView = createActionView(
                        inflater,
                        layouts,
                        title,
                        backgroundColor,
                        R.drawable.delivery,
                        action.iconUrl,
                        action.minimumFontSize,
                        "deliveryUpdates"
                    ) ?: continue
                    clickListener = View.OnClickListener { v: View -> openDeliveries(action, v) }
                }

                Action.Type.VISITORS -> {
                    val title = action.title ?: getString(R.string.visitors)
                    actionView = createActionView(
                        inflater,
                        layouts,
                        title,
                        backgroundColor,
                        R.drawable.visitor,
                        action.iconUrl,
                        action.minimumFontSize,
                        "visitorUpdates"
                    ) ?: continue
                    clickListener = View.OnClickListener { v: View -> openVisitors(action, v) }
                }

                Action.Type.WORK_ORDERS -> {
                    val title = action.title ?: getString(R.string.work_orders)
                    actionView = createActionView(
                        inflater,
                        layouts,
                        title,
                        backgroundColor,
                        R.drawable.work_order,
                        action.iconUrl,
                        action.minimumFontSize,
                        "workOrderUpdates"
                    ) ?: continue
                    clickListener = View.OnClickListener { v: View -> openWorkOrders(action, v) }
                }

                Action.Type.BOOKINGS -> {
                    val title = action.title ?: getString(R.string.bookings)
                    actionView = createActionView(
                        inflater,
                        layouts,
                        title,
                        backgroundColor,
                        R.drawable.booking,
                        action.iconUrl,
                        action.minimumFontSize,
                        "bookingUpdates"
                    ) ?: continue
                    clickListener = View.OnClickListener { v: View -> openBookings(action, v) }
                }

                Action.Type.DOCUMENTS -> {
                    val title = action.title ?: getString(R.string.documents)
                    actionView = createActionView(
                        inflater,
                        layouts,
                        title,
                        backgroundColor,
                        R.drawable.documents,
                        action.iconUrl,
                        action.minimumFontSize,
                        "documentUpdates"
                    ) ?: continue
                    clickListener = View.OnClickListener { v: View -> openDocuments(action, v) }
                }

                Action.Type.PAY_RENT -> {
                    val title = action.title ?: getString(R.string.pay_rent)
                    actionView = createActionView(
                        inflater,
                        layouts,
                        title,
                        backgroundColor,
                        R.drawable.pay,
                        action.iconUrl,
                        action.minimumFontSize,
                        null
                    ) ?: continue
                    clickListener = View.OnClickListener { v: View -> openPayRent(action, v) }
                }

                Action.Type.SETTINGS -> {
                    val title = action.title ?: getString(R.string.settings)
                    actionView = createActionView(
                        inflater,
                        layouts,
                        title,
                        backgroundColor,
                        R.drawable.settings,
                        action.iconUrl,
                        action.minimumFontSize,
                        null
                    ) ?: continue
                    clickListener = View.OnClickListener { v: View -> openSettings(action, v) }
                }

                else -> continue
            }
            actionView.setOnClickListener(clickListener)
        }

        // layouts now holds only the unused containers. Four or more unused hide containers 9–12,
        // and eight or more also hide 5–8. With 3 actions, 9 are unused and both groups go GONE.
        // With 6, only 9–12 go. With 10, nothing goes GONE, and 11 and 12 stay INVISIBLE but keep
        // their space.
        if (layouts.size >= 4) {
            getBinding().action9.visibility = View.GONE
            getBinding().action10.visibility = View.GONE
            getBinding().action11.visibility = View.GONE
            getBinding().action12.visibility = View.GONE
        }

        if (layouts.size >= 8) {
            getBinding().action5.visibility = View.GONE
            getBinding().action6.visibility = View.GONE
            getBinding().action7.visibility = View.GONE
            getBinding().action8.visibility = View.GONE
        }
    }

    /**
     * The custom action runs only when the host is a BaseBuildingActivity. The click is tracked in
     * either case.
     */
    private fun onCustomActionClick(
        custom: AbstractBinder.Action<*>,
        action: Action,
        v: View
    ) {
        val parentActivity = activity
        if (parentActivity is BaseBuildingActivity) {
            parentActivity.handleAnnouncementAction(custom)
        }
        trackActionClick(action)
    }

    private fun onRequestCarClick(
        carList: ArrayList<VehicleResponseObject>,
        action: Action,
        v: View
    ) {
        // true marks a car request, while onRequestVehicleClick passes false for the same dialog.
        DialogNavigator.showVehicleListDialog(parentFragmentManager, carList, true, action)
        trackActionClick(action)
    }

    private fun onRequestVehicleClick(
        vehicleList: ArrayList<VehicleResponseObject>,
        action: Action,
        v: View
    ) {
        DialogNavigator.showVehicleListDialog(parentFragmentManager, vehicleList, false, action)
        trackActionClick(action)
    }

    /**
     * Passes the tapped action under "INTENT_EXTRA_ACTION", the same key the other launchers here
     * use, and records the click after starting the activity.
     */
    private fun openDeliveries(
        action: Action,
        v: View
    ) {
        val intent = Intent(context, DeliveriesActivity::class.java)
        intent.putExtra("INTENT_EXTRA_ACTION", action)
        startActivity(intent)
        trackActionClick(action)
    }

    private fun openVisitors(
        action: Action,
        v: View
    ) {
        val intent = Intent(context, VisitorsActivity::class.java)
        intent.putExtra("INTENT_EXTRA_ACTION", action)
        startActivity(intent)
        trackActionClick(action)
    }

    private fun openWorkOrders(
        action: Action,
        v: View
    ) {
        val intent = Intent(context, WorkOrdersActivity::class.java)
        intent.putExtra("INTENT_EXTRA_ACTION", action)
        startActivity(intent)
        trackActionClick(action)
    }

    private fun openBookings(
        action: Action,
        v: View
    ) {
        val intent = Intent(context, BookingsActivity::class.java)
        intent.putExtra("INTENT_EXTRA_ACTION", action)
        startActivity(intent)
        trackActionClick(action)
    }

    private fun openDocuments(
        action: Action,
        v: View
    ) {
        val intent = Intent(context, DocumentsActivity::class.java)
        intent.putExtra("INTENT_EXTRA_ACTION", action)
        startActivity(intent)
        trackActionClick(action)
    }

    /**
     * Opens the building's payRentUrl with a fixed title and does not use the action's own
     * content. The action is used only for tracking.
     */
    private fun openPayRent(
        action: Action,
        v: View
    ) {
        ActivityUtils.openWebView(
            activity,
            getString(R.string.pay_rent),
            building.payRentUrl,
            null
        )
        trackActionClick(action)
    }

    private fun openSettings(
        action: Action,
        v: View
    ) {
        val intent = Intent(context, SettingsActivity::class.java)
        intent.putExtra("INTENT_EXTRA_ACTION", action)
        startActivity(intent)
        trackActionClick(action)
    }

    /**
     * Hides the pager and gives the adapter one blank Announcement as a placeholder, with a no-op
     * completion callback. With a count of 1, restartAutoScroll never moves it.
     */
    private fun showEmptyAnnouncements() {
        announcementPager?.visibility = View.INVISIBLE
        announcementAdapter?.setAnnouncements(
            listOf(Announcement())
        ) {}
    }

    private fun observeViewModels() {
        homeRequest?.observe(this) { response ->
            dispatchHomeResponse(response)
        }

        homeViewModel?.let { viewModel ->
            viewModel.loading?.observe(this, Observer { })
            // A failed load stops auto-advance.
            viewModel.failed?.observe(this, Observer {
                cancelAutoScrollTimer()
            })
        }
    }

    /**
     * Ignores null responses. The order matters: renderActions refills quickActionBadges before
     * the badge counts are applied, and the pending jump runs after the new announcements are
     * handed to the adapter.
     */
    private fun dispatchHomeResponse(response: HomeResponse?) {
        response?.run {
            val home: Home = response.home

            LockManager.manager.onHomeChanged(home)

            announcementAdapter?.run {
                // The callback shows the pager, hides noDataContainer and starts auto-advance only
                // for a non-empty list. An empty list falls back to the placeholder.
                setAnnouncements(home.announcements) {
                    if (home.announcements.size > 0) {
                        announcementPager?.visibility = View.VISIBLE
                        rootView.findViewById<View>(R.id.noDataContainer).visibility = View.GONE
                        restartAutoScroll()
                    } else {
                        showEmptyAnnouncements()
                    }
                }
            }

            val inflater = LayoutInflater.from(context)
            renderActions(inflater, home.actions)

            // A key with no tile in this render gives a null badge, which setBadgeCount ignores.
            setBadgeCount(quickActionBadges["deliveryUpdates"], home.deliveryUpdates)
            setBadgeCount(quickActionBadges["visitorUpdates"], home.visitorUpdates)
            setBadgeCount(quickActionBadges["workOrderUpdates"], home.workOrderUpdates)
            setBadgeCount(quickActionBadges["bookingUpdates"], home.bookingUpdates)

            // Cleared before scrolling, so the id is used once even if more responses arrive.
            pendingAnnouncementId?.let {
                pendingAnnouncementId = null
                scrollToAnnouncement(it)
            }

            val club: Club? = home.club
            bindProfilePhoto(club?.color)
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so restartAutoScroll always creates a new one.
     */
    private fun cancelAutoScrollTimer() {
        autoScrollTimer?.cancel()
    }

    /**
     * Schedules one tick 2300 ms out. The task runs on the Timer's own thread, so it posts to
     * mainHandler before touching the pager. The index wraps: with 4 pages and page 3 showing, it
     * moves to 0. Nothing moves when there is one page or none.
     */
    fun restartAutoScroll() {
        cancelAutoScrollTimer()
        autoScrollTimer = Timer()
        autoScrollTimer!!.schedule(object : TimerTask() {
            override fun run() {
                mainHandler.post {
                    val adapter = announcementAdapter
                    val pager = announcementPager
                    val count = adapter?.count ?: 0
                    if (adapter != null && pager != null && count > 1) {
                        val item = (pager.currentItem + 1) % adapter.count
                        pager.currentItem = item
                    }
                }
            }
        }, 2300)
    }

    /**
     * requireActivity throws if the fragment is no longer attached. The type, title and content of
     * the action are sent as event properties.
     */
    private fun trackActionClick(action: Action) {
        AnalyticsTracker.getInstance(requireActivity())
            .trackHomeAction(
                action.type,
                mapOf(
                    "actionType" to action.type.toString(),
                    "actionTitle" to action.title,
                    "actionContent" to action.content
                )
            )
    }

    /**
     * A null badge means no tile has that key, so nothing happens. A count of null or 0 hides the
     * badge, 1 to 9 show the digit, and anything higher shows "9+", so 12 appears as "9+".
     */
    private fun setBadgeCount(badge: TextView?, count: Long?) {
        badge?.run {
            if (count == null || count == 0L) {
                badge.visibility = View.INVISIBLE
                return
            }
            val digits = if (count > 9) "9+" else count.toString()
            badge.text = digits
            badge.visibility = View.VISIBLE
        }
    }
}
