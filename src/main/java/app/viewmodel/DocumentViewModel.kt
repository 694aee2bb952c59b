/*
 * Pages documents for one residence and user in pages of 25. setup has to be called before
 * fetchPagedData, or the lateinit reads throw. Every fetch creates a fresh factory and LiveData,
 * replacing the one in pagedData that invalidate acts on.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import app.api.ApiClient
import app.paging.DocumentDataSourceFactory
import com.midanor.building.model.Document
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

class DocumentViewModel(application: Application): PagedViewModel<Document>(application) {
    private lateinit var requestQueue: ApiClient
    private lateinit var residenceId: String
    private lateinit var userId: String

    override fun fetchPagedData(): LiveData<PagedList<Document>> {
        val sourceFactory = DocumentDataSourceFactory(requestQueue, residenceId, userId, loading, failed)
        val config = PagedList.Config.Builder()
            .setPageSize(25)
            .setInitialLoadSizeHint(25)
            .setEnablePlaceholders(true)
            .build()
        // The builder's LiveData creates a data source from the factory, and a new one after each
        // invalidation.
        val livePagedListBuilder = LivePagedListBuilder(sourceFactory, config)
        pagedData = livePagedListBuilder.build()
        return pagedData!!
    }

    fun setup(requestQueue: ApiClient, residenceId: String, userId: String) {
        this.requestQueue = requestQueue
        this.residenceId = residenceId
        this.userId = userId
    }
}
