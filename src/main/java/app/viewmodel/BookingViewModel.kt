package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import app.api.ApiClient
import app.paging.BookingDataSourceFactory
import com.midanor.building.model.BookingResponseObject
import o0.o_2
import o0.y_2

class BookingViewModel(application: Application): PagedViewModel<BookingResponseObject>(application) {
    private lateinit var requestQueue: ApiClient
    private lateinit var buildingId: String
    private lateinit var userId: String

    /**
     * setup must run first. The lateinit fields are read here and throw if unset. Each call builds
     * a new factory and replaces pagedData.
     */
    override fun fetchPagedData(): LiveData<y_2<BookingResponseObject>> {
        val sourceFactory = BookingDataSourceFactory(requestQueue, buildingId, userId, loading, failed)
        val config = y_2.d_2.a_2()
            .d(25)
            .c(25)
            .b(true)
            .a()
        val livePagedListBuilder = o_2(sourceFactory, config)
        pagedData = livePagedListBuilder.a()
        return pagedData!!
    }

    /**
     * Values are only stored. A change takes effect on the next fetchPagedData call.
     */
    fun setup(requestQueue: ApiClient, buildingId: String, userId: String) {
        this.requestQueue = requestQueue
        this.buildingId = buildingId
        this.userId = userId
    }
}
