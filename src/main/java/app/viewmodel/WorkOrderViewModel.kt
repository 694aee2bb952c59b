package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import app.api.ApiClient
import app.paging.WorkOrderDataSourceFactory
import com.midanor.building.model.WorkOrderResponseObject
import o0.o_2
import o0.y_2

class WorkOrderViewModel(application: Application): PagedViewModel<WorkOrderResponseObject>(application) {
    private lateinit var requestQueue: ApiClient
    private lateinit var residenceId: String

    /**
     * Requires setup first. Only the residence id goes to the factory, and pagedData is replaced
     * on every call.
     */
    override fun fetchPagedData(): LiveData<y_2<WorkOrderResponseObject>> {
        val sourceFactory = WorkOrderDataSourceFactory(requestQueue, residenceId, loading, failed)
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
     * Values are only stored and used by the next fetchPagedData.
     */
    fun setup(requestQueue: ApiClient, residenceId: String) {
        this.requestQueue = requestQueue
        this.residenceId = residenceId
    }
}
