package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import app.api.ApiClient
import app.paging.DeliveryDataSourceFactory
import com.midanor.building.model.DeliveryResponseObject
import o0.o_2
import o0.y_2

class DeliveryViewModel(application: Application): PagedViewModel<DeliveryResponseObject>(application) {
    private lateinit var requestQueue: ApiClient
    private lateinit var residenceId: String
    private lateinit var userId: String

    /**
     * Call setup before this, or the lateinit fields throw. Every call creates a new source
     * factory and overwrites pagedData.
     */
    override fun fetchPagedData(): LiveData<y_2<DeliveryResponseObject>> {
        val sourceFactory = DeliveryDataSourceFactory(requestQueue, residenceId, userId, loading, failed)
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
     * Only stores the values. Nothing reloads until fetchPagedData runs again.
     */
    fun setup(requestQueue: ApiClient, residenceId: String, userId: String) {
        this.requestQueue = requestQueue
        this.residenceId = residenceId
        this.userId = userId
    }
}
