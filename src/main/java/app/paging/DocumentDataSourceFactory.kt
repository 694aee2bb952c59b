package app.paging

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import com.midanor.building.model.Document
import o0.e_2

class DocumentDataSourceFactory(
    private val requestQueue: ApiClient,
    private val residenceId: String,
    private val userId: String,
    private val isLoading: MutableLiveData<Boolean>,
    private val hasFailed: MutableLiveData<Boolean>
) : e_2.c_2<Int, Document>() {

    /**
     * Builds a fresh source on every call. The loading and failure flags are shared across all of
     * them.
     */
    override fun b(): e_2<Int, Document> =
        DocumentListDataSource(requestQueue, residenceId, userId, isLoading, hasFailed)
}
