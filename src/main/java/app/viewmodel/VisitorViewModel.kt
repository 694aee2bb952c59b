/*
 * Pages visitors for one residence, 25 per load, with no user id passed to the factory.
 * fetchPagedData depends on setup having set both lateinit fields. Each call overwrites pagedData,
 * so observers of an earlier list keep that list.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import app.api.ApiClient
import app.paging.VisitorDataSourceFactory
import com.midanor.building.model.VisitorResponseObject
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

class VisitorViewModel(application: Application): PagedViewModel<VisitorResponseObject>(application) {
    private lateinit var requestQueue: ApiClient
    private lateinit var residenceId: String

    override fun fetchPagedData(): LiveData<PagedList<VisitorResponseObject>> {
        val sourceFactory = VisitorDataSourceFactory(requestQueue, residenceId, loading, failed)
        val config = PagedList.Config.Builder()
            .setPageSize(25)
            .setInitialLoadSizeHint(25)
            .setEnablePlaceholders(true)
            .build()
        val livePagedListBuilder = LivePagedListBuilder(sourceFactory, config)
        pagedData = livePagedListBuilder.build()
        // pagedData was assigned on the line before, so the !! only unwraps the nullable type.
        return pagedData!!
    }

    fun setup(requestQueue: ApiClient, residenceId: String) {
        this.requestQueue = requestQueue
        this.residenceId = residenceId
    }
}
