/*
 * Base activity for a paged list screen. onCreate reads the action, id and comment id from the
 * intent and creates the request client. A subclass then calls setupListView to inflate the layout
 * and store its adapter and view model, and observeViewModel to connect the view model's live
 * data. Each loaded list goes through onItemsLoaded, which attaches the adapter on the first
 * non-empty list, hands that snapshot and the id to populateItems, and shows or hides the empty
 * view. Swipe-to-refresh, reload and onRefresh all call the view model's invalidate. setupListView
 * must run before observeViewModel, because binding, adapter and viewModel are lateinit.
 */
package app.building.ui

import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.BindingUtils
import app.adapter.FooterPagedListAdapter
import app.adapter.ItemSelectionListener
import app.binding.ActivityListDataBinding
import app.data.DataRefreshHandler
import app.decoration.ItemSpacingDecoration
import app.support.AnalyticsTracker
import app.viewmodel.PagedViewModel
import com.midanor.building.BaseBuildingActivity
import com.midanor.building.NotificationReceiver
import com.midanor.building.SmartBuildingApplication
import com.midanor.building.model.Action

/**
 * Base class that supports displaying a list of items in an Activity.
 */
abstract class BaseListActivity<T : Any> : BaseBuildingActivity(), ItemSelectionListener<T>, DataRefreshHandler {
    /**
     * Set only by setupListView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityListDataBinding

    /**
     * Sets the view model for this list.
     */
    protected lateinit var viewModel: PagedViewModel<T>

    /**
     * Sets the adapter for this list.
     */
    protected lateinit var adapter: PagedListAdapter<T, *>

    /**
     * The action passed in the intent extras.
     */
    protected var action: Action? = null
        private set

    /**
     * Item id from the intent, or empty when the extra is absent; a non-empty value makes
     * onItemsLoaded call populateItems when the adapter is first attached.
     */
    private var id: String = ""

    /**
     * The comment id passed in the intent extras, or empty.
     */
    protected var commentId: String = ""
        private set

    /**
     * Created in onStart and unregistered in onStop, so new-notification broadcasts reach it only
     * while the activity is started.
     */
    private var broadcastReceiver: NotificationReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val application: SmartBuildingApplication = SmartBuildingApplication.getInstance(this)

        // The client created here is shut down in onDestroy.
        apiClient = application.createCachedRequestManager()

        // The extra must be present and be an Action: the non-null cast throws on a missing extra.
        action = intent.getSerializableExtra("INTENT_EXTRA_ACTION") as Action
        id = intent.getStringExtra("INTENT_EXTRA_ID") ?: ""
        commentId = intent.getStringExtra("INTENT_EXTRA_COMMENT_ID") ?: ""

        // The title changes only when the action has a non-empty title; otherwise the activity
        // keeps its default title.
        val newTitle: String? = action?.takeIf { !TextUtils.isEmpty(it.title) }?.title
        newTitle?.let { setTitle(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        apiClient.shutdown()
    }

    override fun onPause() {
        super.onPause()
        // Paired with beginActivityTiming in onResume, so each timed span covers one resumed
        // period.
        AnalyticsTracker.getInstance(this).endActivityTracking(this.javaClass)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.getInstance(this).beginActivityTiming(this.javaClass)
    }

    override fun onStart() {
        super.onStart()
        broadcastReceiver = NotificationReceiver(this)
        val filter: IntentFilter = IntentFilter("com.midanor.building.ACTION_NEW_NOTIFICATION")
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver!!, filter)
    }

    override fun onStop() {
        super.onStop()
        broadcastReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
    }

    /**
     * Sets up list view and binds data to adapter.
     */
    protected fun setupListView(sectionAdapter: FooterPagedListAdapter<T>, iconId: Int, titleId: Int,
                                viewModel: PagedViewModel<T>) {
        // The layout is set here rather than in onCreate, so the screen has no content until a
        // subclass calls this method.
        binding = ActivityListDataBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        this.viewModel = viewModel

        binding.itemsView.setLayoutManager(LinearLayoutManager(this))

        val adapter = sectionAdapter
        // The adapter is stored but not attached to the list; onItemsLoaded attaches it once a
        // non-empty list arrives.
        this.adapter = adapter
        binding.itemsView.addItemDecoration(ItemSpacingDecoration(this, 20))

        binding.logo.setImageResource(iconId)
        BindingUtils.loadActionIcon(binding.logo, action)

        binding.info.setText(getText(titleId))

        // The spinner this starts is stopped by the loading live data through onRefreshingChanged.
        binding.swipeContainer.setOnRefreshListener { onRefresh(viewModel) }
    }

    /**
     * Observes the paged list, the loading state and the failure state of the view model.
     */
    protected fun observeViewModel() {
        // Each observer is bound to this activity's lifecycle, so no updates arrive after it is
        // destroyed.
        viewModel.fetchPagedData().observe(this) { items ->
            onItemsLoaded(
                items
            )
        }
        viewModel.loading.observe(this) { refreshing ->
            onRefreshingChanged(
                refreshing
            )
        }
        viewModel.failed.observe(this) { failed ->
            onFlagChanged(
                failed
            )
        }
    }

    private fun onItemsLoaded(items: PagedList<T>?) {
        // A null list counts as not empty, so it neither detaches the adapter nor shows the empty
        // view, while submitList(null) clears the adapter.
        val isEmpty = items?.isEmpty() ?: false
        // Example: an empty list detaches the adapter; a later list of 5 items finds no adapter,
        // attaches it and, with a non-empty id, passes its snapshot to populateItems; a further
        // list of 5 only goes to submitList.
        if (isEmpty) {
            binding.itemsView.setAdapter(null)
        } else if (binding.itemsView.getAdapter() == null) {
            binding.itemsView.setAdapter(adapter)
            if (id.length > 0) {
                populateItems(items!!.snapshot(), id)
            }
        }
        adapter.submitList(items)

        val oldEmpty = items?.isEmpty() ?: false
        if (oldEmpty) {
            binding.noDataContainer.setVisibility(View.VISIBLE)
        } else {
            binding.noDataContainer.setVisibility(View.GONE)
            // Posted to the current thread's queue, so it runs after this callback and the
            // submitList call have returned.
            Handler().post ({ scrollToLastItem() })
        }
    }

    /**
     * Updates the adapter at its last position.
     */
    private fun scrollToLastItem() {
        // Rebinds only the last row, for example position 9 of 10 items; the scroll position is
        // not changed.
        adapter.notifyItemChanged(adapter.itemCount - 1)
    }

    /**
     * Called with the loaded items and the id from the intent when the list is first attached.
     */
    protected abstract fun populateItems(items: List<T>, id: String)

    private fun onRefreshingChanged(refreshing: Boolean?) {
        // A null value stops the spinner.
        binding.swipeContainer.setRefreshing(refreshing ?: false)
    }

    private fun onFlagChanged(failed: Boolean?) {

    }

    private fun onRefresh(viewModel: PagedViewModel<*>) {
        // Reloading depends on the view model's invalidate; a new list, if one is produced,
        // arrives through the fetchPagedData observer.
        viewModel.invalidate()
    }

    override fun reload() {
        viewModel.invalidate()
    }

    /** A dialog over the list closed: what it added, deleted or cancelled shows after a reload. */
    override fun onRefresh() {
        reload()
    }

    companion object
}
