/*
 * Pages work orders for one residence, 25 per load, using the same flags and pagedData as the
 * other paged view models. setup must come first: fetchPagedData passes the lateinit requestQueue
 * and residenceId to the factory, and an unset one throws. Placeholders are on, so positions that
 * are not loaded yet can read as null.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import app.api.ApiClient
import app.paging.WorkOrderDataSourceFactory
import com.midanor.building.model.WorkOrderResponseObject
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

class WorkOrderViewModel(application: Application): PagedViewModel<WorkOrderResponseObject>(application) {
    private lateinit var requestQueue: ApiClient
    private lateinit var residenceId: String

    override fun fetchPagedData(): LiveData<PagedList<WorkOrderResponseObject>> {
        val sourceFactory = WorkOrderDataSourceFactory(requestQueue, residenceId, loading, failed)
        val config = PagedList.Config.Builder()
            .setPageSize(25)
            .setInitialLoadSizeHint(25)
            .setEnablePlaceholders(true)
            .build()
        val livePagedListBuilder = LivePagedListBuilder(sourceFactory, config)
        pagedData = livePagedListBuilder.build()
        return pagedData!!
    }

    fun setup(requestQueue: ApiClient, residenceId: String) {
        this.requestQueue = requestQueue
        this.residenceId = residenceId
    }
}
