package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import app.api.ApiClient
import app.paging.DocumentDataSourceFactory
import com.midanor.building.model.Document
import o0.o_2
import o0.y_2

class DocumentViewModel(application: Application): PagedViewModel<Document>(application) {
    private lateinit var requestQueue: ApiClient
    private lateinit var residenceId: String
    private lateinit var userId: String

    /**
     * Needs setup first because the lateinit fields are read here. Each call replaces pagedData
     * with a new list.
     */
    override fun fetchPagedData(): LiveData<y_2<Document>> {
        val sourceFactory = DocumentDataSourceFactory(requestQueue, residenceId, userId, loading, failed)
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
     * Values are just stored. A new list is built only on the next fetchPagedData.
     */
    fun setup(requestQueue: ApiClient, residenceId: String, userId: String) {
        this.requestQueue = requestQueue
        this.residenceId = residenceId
        this.userId = userId
    }
}
