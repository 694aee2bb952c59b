/*
 * Pages bookings for one building and user, 25 items per load including the first. setup must run
 * before fetchPagedData, because reading an unset lateinit field throws
 * UninitializedPropertyAccessException. Each fetch builds a new LiveData and stores it in
 * pagedData for invalidate.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import app.api.ApiClient
import app.paging.BookingDataSourceFactory
import com.midanor.building.model.BookingResponseObject
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

class BookingViewModel(application: Application): PagedViewModel<BookingResponseObject>(application) {
    private lateinit var requestQueue: ApiClient
    private lateinit var buildingId: String
    private lateinit var userId: String

    override fun fetchPagedData(): LiveData<PagedList<BookingResponseObject>> {
        val sourceFactory = BookingDataSourceFactory(requestQueue, buildingId, userId, loading, failed)
        // Placeholders let the list hold null entries for positions that are not loaded yet.
        val config = PagedList.Config.Builder()
            .setPageSize(25)
            .setInitialLoadSizeHint(25)
            .setEnablePlaceholders(true)
            .build()
        val livePagedListBuilder = LivePagedListBuilder(sourceFactory, config)
        pagedData = livePagedListBuilder.build()
        return pagedData!!
    }

    fun setup(requestQueue: ApiClient, buildingId: String, userId: String) {
        this.requestQueue = requestQueue
        this.buildingId = buildingId
        this.userId = userId
    }
}
