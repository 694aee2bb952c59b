/*
 * Pages deliveries for one residence and user, loading 25 at first and 25 on each later page.
 * fetchPagedData reads the fields that setup assigns, so calling it first throws
 * UninitializedPropertyAccessException. The new LiveData is kept in pagedData, and the factory
 * gets the loading and failed flags to report progress.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import app.api.ApiClient
import app.paging.DeliveryDataSourceFactory
import com.midanor.building.model.DeliveryResponseObject
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

class DeliveryViewModel(application: Application): PagedViewModel<DeliveryResponseObject>(application) {
    private lateinit var requestQueue: ApiClient
    private lateinit var residenceId: String
    private lateinit var userId: String

    override fun fetchPagedData(): LiveData<PagedList<DeliveryResponseObject>> {
        val sourceFactory = DeliveryDataSourceFactory(requestQueue, residenceId, userId, loading, failed)
        val config = PagedList.Config.Builder()
            .setPageSize(25)
            .setInitialLoadSizeHint(25)
            .setEnablePlaceholders(true)
            .build()
        val livePagedListBuilder = LivePagedListBuilder(sourceFactory, config)
        pagedData = livePagedListBuilder.build()
        return pagedData!!
    }

    /**
     * Later calls replace the values, but they only affect lists built afterwards.
     */
    fun setup(requestQueue: ApiClient, residenceId: String, userId: String) {
        this.requestQueue = requestQueue
        this.residenceId = residenceId
        this.userId = userId
    }
}
