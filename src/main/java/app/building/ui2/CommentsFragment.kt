/*
 * Shows the comment thread of one item, named by the itemType and itemId arguments, in a dialog
 * fragment. The user can read comments, write one with an optional image, and open bottom sheets
 * to remove, report or react to a comment. onCreateView binds the views, gets the API client and
 * session store from the application, sets up the image picker and text input, then loads the
 * list. Most successful server changes end by calling fetchComments again, which replaces the
 * list, the adapter rows and the empty placeholder and tells commentsListener. The nested
 * CommentsBottomSheet makes no requests itself: it passes choices back through
 * bottomSheetListener, and errors from any request share one error text.
 */
package app.building.ui2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.align.android.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.midanor.building.SmartBuildingApplication
import com.midanor.building.model.Comment
import com.midanor.building.model.Reaction
import com.midanor.building.model.Report

import app.adapter.CommentAdapter
import app.adapter.UserSummary
import app.api.ApiClient
import app.building.ui.PreferencesStore
import app.support.AnalyticsTracker
import app.support.BuildingHelper
import app.support.PhotoPicker
import app.support.JsonUtils

import java.util.ArrayList

/**
 * The listener, API client and session store are nullable and are filled in newInstance or
 * onCreateView, so every call on them goes through ?. and does nothing when they are absent.
 */
class CommentsFragment : AppCompatDialogFragment() {
    /**
     * A nullable comments listener.
     */
    private var commentsListener: BinderFragment.OnCommentsChangeListener? = null
    /**
     * A nullable comments repository.
     */
    private var commentsRepository: ApiClient? = null

    /**
     * A nullable current user object.
     */
    private var currentUser: PreferencesStore? = null

    /**
     * A nullable comments recycler view.
     */
    private var commentsRecyclerView: RecyclerView? = null

    /**
     * A nullable placeholder layout.
     */
    private var placeholderLayout: RelativeLayout? = null

    /**
     * The list of comments.
     */
    private var comments: MutableList<Comment> = ArrayList()

    /**
     * A nullable selected image view.
     */
    private var selectedImageView: ImageView? = null

    /**
     * A nullable add image button.
     */
    private var addImageButton: ImageView? = null

    /**
     * A nullable send comment button.
     */
    private var sendButton: ImageButton? = null

    /**
     * A nullable comment edit text.
     */
    private var commentEditText: EditText? = null

    /**
     * A nullable send progress bar.
     */
    private var sendProgressBar: ProgressBar? = null

    /**
     * A nullable error text view.
     */
    private var errorTextView: TextView? = null

    /**
     * A nullable app context.
     */
    private var appContext: Context? = null

    /**
     * A nullable image URI.
     */
    private var imageUri: Uri? = null

    /**
     * A nullable reference to the
     * comment options bottom sheet.
     */
    private var bottomSheet: CommentsBottomSheet? = null

    /**
     * A nullable reference to the
     * root view.
     */
    private var rootView: View? = null

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // Kept as the application context; showError, the keyboard service, UserSummary and
        // analytics all read from it.
        appContext = context?.applicationContext

        // Views must be inflated before setupImagePicker and setupInputHandlers, because those
        // attach listeners through ?. and would skip any view field still null.
        inflateViews(layoutInflater, viewGroup)

        // Either value is null when the fragment was not made by newInstance; the nulls are passed
        // on unchanged to the API calls.
        val itemId: String? = arguments?.getString("itemId")
        val itemType: String? = arguments?.getString("itemType")

        // fetchComments and every send path use commentsRepository, so it must be set before the
        // first fetch below.
        commentsRepository = SmartBuildingApplication.getInstance(appContext).createRequestManager()
        currentUser = SmartBuildingApplication.getInstance(appContext).getSessionStore()

        setupImagePicker()
        setupInputHandlers(itemType, itemId)

        // Starts the first load at once; the answer arrives later in one of the two callbacks of
        // getComments.
        fetchComments(itemType, itemId)

        return rootView
    }

    /**
     * Fetches comments from server.
     */
    private fun fetchComments(itemType: String?, itemId: String?) {
        // On success the received list replaces the field, shows the placeholder when it is empty,
        // goes into the adapter set up in inflateViews and is reported to commentsListener. On
        // failure the field is emptied and the error text shown, while the adapter and placeholder
        // keep what they showed before.
        commentsRepository?.getComments(itemType, itemId, { result ->
            this.comments = result.comments
            this.setEmptyState(this.comments.isEmpty())
            var adapter: CommentAdapter = commentsRecyclerView?.adapter as CommentAdapter
            adapter.setComments(this.comments)
            // Runs after every successful load, including those that follow a send, delete or
            // reaction, so the listener sees each refreshed list.
            commentsListener?.onCommentsChange(this.comments)
        }, {
            this.comments = ArrayList()
            showError(R.string.there_was_an_error_loading_items)
        })
    }

    /**
     * Setups input handlers.
     */
    private fun setupInputHandlers(itemType: String?, itemId: String?) {
        // itemType and itemId are captured from onCreateView, so every comment sent from this
        // fragment targets the same item.
        sendButton?.setOnClickListener {
            onSendClicked(itemType, itemId)
        }

        commentEditText?.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The send button is visible only while the field holds text; typing one letter
                // shows it, and deleting that letter hides it again.
                sendButton?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * Called when send comment button was clicked.
     */
    private fun onSendClicked(itemType: String?, itemId: String?) {

        // Builds the payload from the session, the current building and the text field; imageId is
        // left unset here and is filled by submitComment only after an image upload succeeds.
        val comment = Comment()

        comment.senderId = currentUser?.getUserId()
        // A null itemType argument leaves itemType null instead of calling fromValue.
        comment.itemType = itemType?.let { Comment.ItemType.fromValue(it) }
        comment.itemId = itemId
        comment.buildingId = BuildingHelper.getCurrentBuildingId(appContext)
        comment.content = commentEditText?.text.toString()
        comment.senderFullname = UserSummary(appContext).getUserName()

        submitComment(comment)
    }

    /**
     * Submits comment to server.
     */
    private fun submitComment(comment: Comment) {
        // Clears any earlier error and swaps the send button for the progress bar; every callback
        // below calls setSendingState(false) to restore it.
        hideError()

        setSendingState(true)

        // Closure to add comment
        val addCommentAction: () -> Unit = {
            commentsRepository?.createComment(
                    // Helps converting the comment object to JSON
                    JsonUtils.createJsonMapper().toJson(comment),
                    {
                        // On success the list is reloaded for the comment's item, the inputs and
                        // picked image are cleared, and ADDED_COMMENT is tracked. resetInputs runs
                        // after setSendingState(false), so it hides the send button that call has
                        // just shown.
                        setSendingState(false)
                        fetchComments(comment.itemType.toString(), comment.itemId)
                        resetInputs()
                        trackCommentEvent(AnalyticsTracker.TrackingEvent.ADDED_COMMENT, comment)
                    },
                    {
                        // On failure the typed text and picked image stay in place, so the user
                        // can press send again.
                        setSendingState(false)
                        showError(R.string.there_was_an_error_adding_this_item)
                    }
            )
        }

        // With an image, the upload must finish first because the comment carries the returned
        // image id; the comment is created only in the upload's success callback. Without an
        // image, the comment is sent at once.
        if (imageUri != null) {
            commentsRepository?.uploadImage(
                    imageUri!!,
                    {
                        comment.imageId = it.image.id

                        addCommentAction()
                    },
                    {
                        // A failed upload ends the send here, and no comment is created.
                        setSendingState(false)
                        this.showError(R.string.there_was_an_error_adding_this_item)
                    }
            )
        } else {
            addCommentAction()
        }
    }

    /**
     * Setups the image picker.
     */
    private fun setupImagePicker() {
        // The callback stores the chosen uri and replaces the add button with a preview;
        // submitComment later reads imageUri to decide whether to upload.
        val photoPicker = PhotoPicker(this, object : PhotoPicker.ResultListener {
            override fun onImageSelected(uri: Uri) {
                selectedImageView?.setImageURI(uri)
                selectedImageView?.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the button's space, so the row does not shift
                // when the preview appears.
                addImageButton?.visibility = View.INVISIBLE

                imageUri = uri
            }
        })

        // Both sides are equal, so the ratio asked of the picker is 1:1.
        photoPicker.setAspectRatio(10,10)

        addImageButton?.setOnClickListener {
            photoPicker.pickImage()
        }

        // Tapping the preview removes the image, so the preview is also its remove control.
        selectedImageView?.setOnClickListener {
            onRemoveImageClicked()
        }
    }

    /**
     * Called when the image at the bottom
     * is selected for removal.
     */
    private fun onRemoveImageClicked() {
        // Undoes onImageSelected; with imageUri null, the next send skips the upload.
        selectedImageView?.setImageURI(null)
        selectedImageView?.visibility = View.INVISIBLE
        addImageButton?.visibility = View.VISIBLE

        imageUri = null
    }

    /**
     * Inflates all of the views used by
     * the comments fragment UI.
     */
    private fun inflateViews(layoutInflater: LayoutInflater, viewGroup: ViewGroup?) {
        rootView = layoutInflater.inflate(R.layout.fragment_comments, viewGroup)
        commentsRecyclerView = rootView?.findViewById(R.id.comments_recycler_view)
        commentsRecyclerView?.layoutManager = LinearLayoutManager(activity)

        // commentAdapterListener is a property set up when the fragment is constructed, so it
        // already exists here although it is declared further down; row taps reach it from the
        // first load on.
        commentsRecyclerView?.adapter = CommentAdapter(commentAdapterListener)

        placeholderLayout = rootView?.findViewById(R.id.comments_layout_placeholder)

        selectedImageView = rootView?.findViewById(R.id.comments_add_comment_image_view)
        addImageButton = rootView?.findViewById(R.id.comments_add_comment_image_button)
        sendButton = rootView?.findViewById(R.id.comments_add_comment_send_button)
        commentEditText = rootView?.findViewById(R.id.comments_add_comment_content_edit_text)
        sendProgressBar = rootView?.findViewById(R.id.comments_add_comment_send_progress_bar)

        errorTextView = rootView?.findViewById(R.id.comments_error_text)
    }

    /**
     * Request to delete a comment from server.
     */
    private fun deleteCommentRequest(comment: Comment) {
        hideError()

        // The sheet dismisses itself right after handing the comment over, without waiting for
        // this answer; only a successful delete reloads the list.
        commentsRepository?.deleteComment(
            comment.id.toString(),
            {
                fetchComments(comment.itemType.toString(), comment.itemId)
            },
            {
                this.showError(R.string.there_was_an_error_deleting_this_item)
            }
        )
    }

    /**
     * Reports a comment.
     *
     * @param comment: The comment that is being reported.
     * @param reportCause: The cause for reporting the post.
     */
    fun reportComment(comment: Comment, reportCause: String) {
        // Unlike the other requests, success here does not reload the list; it only dismisses the
        // sheet held in bottomSheet, which is the one showing the report causes.
        hideError()

        commentsRepository?.reportComment(
                comment.id.toString(),
                JsonUtils.createJsonMapper().toJson(
                        Report().apply {
                            // The payload carries the current user's id and name with the chosen
                            // cause, and is turned into JSON before the request is sent.
                            userId = currentUser?.getUserId()
                            userFullname = UserSummary(appContext).getUserName()
                            reason = reportCause
                            trackCommentEvent(AnalyticsTracker.TrackingEvent.ADDED_REPORT, comment)
                        }
                ),
                {
                    bottomSheet?.dismiss()
                },
                {
                    showError(R.string.there_was_an_unknown_error)
                }
        )
    }

    /**
     * Reacts to a comment.
     *
     * @param comment The comment that is to reacted to.
     * @param reactionType The reaction type added by user.
     */
    fun reactToComment(comment: Comment, reactionType: Reaction.Type) {
        hideError()

        // Adds a new reaction of the type tapped in the reactions sheet; on success the reload is
        // started first and ADDED_REACTION is tracked after it.
        commentsRepository?.addCommentReaction(
                comment.id.toString(),
                JsonUtils.createJsonMapper().toJson(
                        Reaction().apply {
                            userId = currentUser?.getUserId()
                            userFullname = UserSummary(appContext).getUserName()
                            type = reactionType
                        }
                ),
                {
                    fetchComments(comment.itemType.toString(), comment.itemId)
                    trackCommentEvent(AnalyticsTracker.TrackingEvent.ADDED_REACTION, comment)
                },
                {
                    this.showError(R.string.there_was_an_error_adding_this_item)
                }
        )
    }

    /**
     * Changes user's reaction to a comment.
     *
     * @param comment The comment that is to reacted to.
     */
    fun changeReaction(comment: Comment) {
        hideError()

        // Sends the reaction the user already holds on this comment to the update call; its type
        // is copied from that existing reaction, not chosen anew.
        commentsRepository?.updateCommentReaction(
                comment.id.toString(),
                JsonUtils.createJsonMapper().toJson(
                        Reaction().apply {
                            userId = currentUser?.getUserId()
                            userFullname = UserSummary(appContext).getUserName()
                            // Inside apply, userId is the Reaction field set just above, so this
                            // finds the current user's reaction. first throws
                            // NoSuchElementException when no reaction has that user id, so this
                            // method must only run for a comment the user has reacted to.
                            type = comment.reactions.first { it.userId == userId }.type
                        }
                ),
                {
                    fetchComments(comment.itemType.toString(), comment.itemId)
                },
                {
                    this.showError(R.string.there_was_an_error_deleting_this_item)
                }
        )
    }

    /**
     * Sets the empty state for the layout.
     */
    private fun setEmptyState(comments: Boolean) {
        // The parameter is true when the list is empty: an empty result shows the placeholder and
        // hides the list, and any other result does the reverse.
        placeholderLayout?.visibility = if (comments) View.VISIBLE else View.GONE
        commentsRecyclerView?.visibility = if (comments) View.GONE else View.VISIBLE
    }

    /**
     * Shows an error to the user.
     *
     * @param message: A string resource that will be shown to the user.
     */
    private fun showError(@StringRes message: Int) {
        // A later error overwrites earlier text; only the next request's hideError hides it.
        errorTextView?.visibility = View.VISIBLE
        errorTextView?.text = appContext?.getString(message)
    }

    /**
     * Hides the error text view.
     */
    private fun hideError() {
        errorTextView?.visibility = View.GONE
    }

    /**
     * Change the sending state.
     *
     * True = Show the progress bar in the send button.
     * False = Show the send icon in the send button.
     */
    private fun setSendingState(sending: Boolean) {
        // After each call, exactly one of the send button and the progress bar is visible.
        sendButton?.visibility = if (sending) View.GONE else View.VISIBLE
        sendProgressBar?.visibility = if (sending) View.VISIBLE else View.GONE
    }

    /**
     * Resets the inputs to initial state.
     */
    private fun resetInputs() {
        // setText(null) fires afterTextChanged with empty text, which already hides the send
        // button; the explicit GONE below keeps it hidden either way.
        commentEditText?.clearFocus()
        commentEditText?.setText(null)
        sendButton?.visibility = View.GONE

        // Focus moves to the list, which scrolls to position 0, so the top of the list is in view
        // after a send.
        commentsRecyclerView?.requestFocus()
        commentsRecyclerView?.scrollToPosition(0)

        // Close keyboard
        val inputManager = appContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputManager?.hideSoftInputFromWindow(commentEditText?.windowToken, 0)

        // Reset image
        selectedImageView?.setImageURI(null)
        // Same reset as onRemoveImageClicked, so the next comment starts without an image.
        selectedImageView?.visibility = View.INVISIBLE
        addImageButton?.visibility = View.VISIBLE

        imageUri = null
    }

    /**
     * Creates a comments fragment for the given item.
     */
    companion object {
        /**
         * itemId, itemType and itemTitle go into the arguments Bundle, which survives recreation.
         * The listener is set only on this instance, so a fragment the system makes again has a
         * null commentsListener and its loads are not reported.
         */
        fun newInstance(itemType: String, itemId: String, itemTitle: String, listener: BinderFragment.OnCommentsChangeListener?): CommentsFragment {

            val fragment = CommentsFragment()
            fragment.commentsListener = listener

            val dataMap = Bundle()
            dataMap.putString("itemId", itemId)
            dataMap.putString("itemType", itemType)
            // itemTitle is read only by onPause for analytics.
            dataMap.putString("itemTitle", itemTitle)

            fragment.arguments = dataMap

            return fragment
        }
    }

    /**
     * comment, listener and type are lateinit and are set only by the Factory methods. A sheet
     * that the system makes again, as on rotation, has none of them and closes at once.
     */
    class CommentsBottomSheet : BottomSheetDialogFragment() {
        private lateinit var comment: Comment
        private var removable: Boolean = false
        private var reportable: Boolean = false
        private lateinit var type: BottomSheetMode
        private lateinit var listener: Listener

        private lateinit var rootView: View
        private lateinit var cancelButton: Button
        private lateinit var reportButton: Button
        private lateinit var removeButton: Button
        private lateinit var reactionsView: TextView
        private lateinit var reportCausesView: RecyclerView

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // Both Factory methods set type, comment and listener together, so checking type alone
            // tells whether the others are set.
            if (!::type.isInitialized) {
                dismiss()
                return null
            }
            // attachToRoot is false, so the dialog adds the returned view itself.
            rootView = inflater.inflate(R.layout.bottom_sheet_comments, container, false)

            cancelButton = rootView.findViewById(R.id.comments_cancel_button)
            reportButton = rootView.findViewById(R.id.comments_report_comment_button)
            removeButton = rootView.findViewById(R.id.comments_remove_comment_button)
            reactionsView = rootView.findViewById(R.id.comments_reactions_list_text_view)
            reportCausesView = rootView.findViewById(R.id.comments_report_causes_recycler_view)

            // The mode decides which controls of the shared layout show; each setup method hides
            // the controls that belong to the other mode.
            when (type) {
                BottomSheetMode.BUTTONS -> setupButtons()
                BottomSheetMode.REACTIONS -> setupReactions()
            }

            return rootView
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun setupReactions() {
            removeButton.visibility = View.GONE
            cancelButton.visibility = View.GONE
            reportButton.visibility = View.GONE
            // Only the reactions text stays visible, on a transparent background.
            rootView.setBackgroundColor(Color.TRANSPARENT)

            reactionsView.visibility = View.VISIBLE

            val reactionsArray = Reaction.Type.values()
            // The text is every Reaction.Type joined by single spaces in declaration order;
            // onReactionTouched maps a touched offset back into this same array, so both must use
            // the same order.
            reactionsView.text = reactionsArray.joinToString(" ")
            reactionsView.setOnTouchListener { view, motionEvent ->
                return@setOnTouchListener onReactionTouched(reactionsView, reactionsArray, view, motionEvent)
            }
        }

        private fun setupButtons() {
            reactionsView.visibility = View.GONE

            // Both flags come from createButtonsSheet; the click listeners are set even on hidden
            // buttons, but a GONE button cannot be tapped.
            reportButton.visibility = if (reportable) View.VISIBLE else View.GONE
            reportButton.setOnClickListener {
                onReportClicked()
            }

            removeButton.visibility = if (removable) View.VISIBLE else View.GONE
            removeButton.setOnClickListener {
                onRemoveClicked()
            }

            cancelButton.visibility = View.VISIBLE
            cancelButton.setOnClickListener { dismiss() }
        }

        private fun onReportClicked() {
            this.showReportCauses()
        }

        private fun onRemoveClicked() {
            // The listener starts the delete request, and the sheet closes at once.
            listener.onRemoveComment(comment)
            dismiss()
        }

        /**
         * Acts only on ACTION_DOWN and returns true for every event, so the text view takes all
         * touches. The touch y picks the line, and x picks the character offset within it.
         */
        private fun onReactionTouched(thisApply: TextView, reactionsArray: Array<Reaction.Type>, view: View, motionEvent: MotionEvent): Boolean {
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                val layout = thisApply.layout
                val line = layout.getLineForVertical(motionEvent.y.toInt())
                val offset = thisApply.layout.getOffsetForHorizontal(line, motionEvent.x)

                if (offset != -1) {
                    // For example, offsets 0 to 2 give index 0, and an offset of 4 gives 4 / 3 =
                    // 1, the second reaction.
                    val type = reactionsArray[offset / 3] // Each reaction and its separator span three characters

                    // The listener sends the reaction through reactToComment, and the sheet closes
                    // without waiting for the answer.
                    listener.onReactToComment(comment, type)
                    dismiss()
                }
            }

            return true
        }

        /**
         * Replaces the report and remove buttons with the causes from a string array resource.
         * Picking one sends the comment and cause to the listener; the sheet stays open until the
         * fragment dismisses it after a successful report.
         */
        private fun showReportCauses() {
            removeButton.visibility = View.GONE
            reportButton.visibility = View.GONE

            reportCausesView.visibility = View.VISIBLE

            reportCausesView.layoutManager = LinearLayoutManager(reportCausesView.context)

            val causesArray = reportCausesView.resources.getStringArray(R.array.report_comment_causes)

            val causeListener = object : CommentAdapter.CauseAdapter.CauseListener {
                override fun onCauseSelected(cause: String) {
                    listener.onReportComment(comment, cause)
                }
            }

            val adapter = CommentAdapter.CauseAdapter(causesArray.toList(), causeListener)

            reportCausesView.adapter = adapter
            reportCausesView.visibility = View.VISIBLE
        }

        /**
         * Each method sets type, comment and listener, which onCreateView and the click handlers
         * need; removable and reportable stay false in reactions mode.
         */
        companion object Factory {
            fun createButtonsSheet(comment: Comment, listener: Listener, removable: Boolean, reportable: Boolean): CommentsBottomSheet {
                val result = CommentsBottomSheet()
                result.type = BottomSheetMode.BUTTONS

                result.comment = comment
                result.listener = listener
                result.removable = removable
                result.reportable = reportable

                return result
            }

            fun createReactionsSheet(comment: Comment, listener: Listener): CommentsBottomSheet {
                val result = CommentsBottomSheet()
                result.type = BottomSheetMode.REACTIONS

                result.comment = comment
                result.listener = listener

                return result
            }
        }

        enum class BottomSheetMode {
            REACTIONS,
            BUTTONS
        }

        interface Listener {
            fun onReportComment(comment: Comment, reportCause: String)
            fun onRemoveComment(comment: Comment)
            fun onReactToComment(comment: Comment, reactionType: Reaction.Type)
        }
    }

    /**
     * Forwards each sheet choice to the matching request method of the enclosing fragment, which
     * owns the API client.
     */
    private val bottomSheetListener = object : CommentsBottomSheet.Listener {
        override fun onReportComment(comment: Comment, reportCause: String) {
            this@CommentsFragment.reportComment(comment, reportCause)
        }

        override fun onRemoveComment(comment: Comment) {
            this@CommentsFragment.deleteCommentRequest(comment)
        }

        override fun onReactToComment(comment: Comment, reactionType: Reaction.Type) {
            this@CommentsFragment.reactToComment(comment, reactionType)
        }
    }

    private val commentAdapterListener = object : CommentAdapter.CommentListener {
        // A comment that can be neither removed nor reported opens no sheet. For example, the
        // user's own comment from over 15 minutes ago is not reportable and no longer removable,
        // while another user's comment is always reportable and never removable.
        override fun onCommentSelected(comment: Comment) {
            // A comment can be removed only by its sender within 15 minutes of its creation
            // timestamp, and can be reported only when someone other than the current user sent it.
            val isRemovable = comment.senderId == currentUser?.getUserId() && !BuildingHelper.isOlderThanMinutes(comment.createdTimestamp.toLong(), 15)
            val isReportable = comment.senderId != currentUser?.getUserId()

            if (isRemovable || isReportable) {

                // The sheet is kept in bottomSheet so reportComment can dismiss it after a
                // successful report; both kinds of sheet use the same tag.
                bottomSheet = CommentsBottomSheet.Factory.createButtonsSheet(comment, bottomSheetListener, isRemovable, isReportable)
                bottomSheet?.show(parentFragmentManager, "comments_bottom_sheet")
            }
        }

        override fun onReact(comment: Comment) {
            // The reactions sheet opens for any comment, without the sender checks of
            // onCommentSelected.
            bottomSheet = CommentsBottomSheet.Factory.createReactionsSheet(comment, bottomSheetListener)
            bottomSheet?.show(parentFragmentManager, "comments_bottom_sheet")
        }

        override fun onReactionRemoved(comment: Comment) {
            // changeReaction needs the comment to still hold the current user's reaction.
            this@CommentsFragment.changeReaction(comment)
        }
    }

    /**
     * Track comment add related events.
     */
    private fun trackCommentEvent(event: AnalyticsTracker.TrackingEvent, comment: Comment) {
        // Answers can arrive after the dialog is closed, so the app context is used.
        val tracker = AnalyticsTracker.getInstance(appContext)
        // Every event carries itemId and itemType from the arguments, with empty strings when they
        // are missing; commentId is added only when the comment has an id.
        val properties = mutableMapOf(
                "itemId" to arguments?.getString("itemId").orEmpty(),
                "itemType" to arguments?.getString("itemType").orEmpty()
        )

        comment.id?.let {
            properties["commentId"] = it.toString()
        }

        tracker.trackTrackingEvent(event, properties)
    }

    /**
     * Starts timing the view.
     */
    override fun onResume() {
        super.onResume()

        val tracker = AnalyticsTracker.getInstance(requireActivity())
        // Timing starts on each resume and ends in onPause, so a dialog that is paused and resumed
        // is timed as separate spans.
        tracker.beginFragmentTiming(CommentsFragment::class.java)
    }

    /**
     * Ends tracking the view.
     */
    override fun onPause() {
        super.onPause()
        val tracker = AnalyticsTracker.getInstance(requireActivity())

        // The end event also sends itemTitle, which trackCommentEvent does not send.
        val properties = mutableMapOf(
                "itemId" to arguments?.getString("itemId").orEmpty(),
                "itemType" to arguments?.getString("itemType").orEmpty(),
                "itemTitle" to arguments?.getString("itemTitle").orEmpty()
        )

        tracker.endFragmentTracking(CommentsFragment::class.java, properties)
    }
}
