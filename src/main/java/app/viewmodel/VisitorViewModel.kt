package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import app.api.ApiClient
import app.paging.VisitorDataSourceFactory
import com.midanor.building.model.VisitorResponseObject
import o0.o_2
import o0.y_2

class VisitorViewModel(application: Application): PagedViewModel<VisitorResponseObject>(application) {
    private lateinit var requestQueue: ApiClient
    private lateinit var residenceId: String

    /**
     * setup must come first, or the lateinit fields throw. No user id is passed, unlike the other
     * paged models.
     */
    override fun fetchPagedData(): LiveData<y_2<VisitorResponseObject>> {
        val sourceFactory = VisitorDataSourceFactory(requestQueue, residenceId, loading, failed)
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
     * Only stores the values. They apply from the next fetchPagedData call.
     */
    fun setup(requestQueue: ApiClient, residenceId: String) {
        this.requestQueue = requestQueue
        this.residenceId = residenceId
    }
}
