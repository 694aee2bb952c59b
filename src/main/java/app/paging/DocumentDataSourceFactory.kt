/*
 * Supplies the paging library with document list sources for one residence and user, all sharing
 * the same isLoading and hasFailed flags.
 */
package app.paging

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import com.midanor.building.model.Document
import androidx.paging.DataSource

class DocumentDataSourceFactory(
    private val requestQueue: ApiClient,
    private val residenceId: String,
    private val userId: String,
    private val isLoading: MutableLiveData<Boolean>,
    private val hasFailed: MutableLiveData<Boolean>
) : DataSource.Factory<Int, Document>() {

    /**
     * Each call yields a new source.
     */
    override fun create(): DataSource<Int, Document> =
        DocumentListDataSource(requestQueue, residenceId, userId, isLoading, hasFailed)
}
