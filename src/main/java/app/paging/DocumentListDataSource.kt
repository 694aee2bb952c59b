package app.paging

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.api.ApiRequest
import com.midanor.building.model.Document
import com.midanor.building.model.DocumentListResponse
import androidx.paging.PositionalDataSource

class DocumentListDataSource(
    private val requestQueue: ApiClient,
    private val residenceId: String,
    private val userId: String,
    isLoading: MutableLiveData<Boolean>,
    hasFailed: MutableLiveData<Boolean>
) : ListDataSource<Document, DocumentListResponse>(isLoading, hasFailed) {

    /**
     * Filled as residence id, user id, then params.startPosition as offset and params.loadSize as limit, e.g.
     * "document/residence/r1/user/u1?offset=0&limit=20".
     */
    private val urlTemplate = "document/residence/%s/user/%s?offset=%d&limit=%d"

    override fun extractItems(response: DocumentListResponse) = response.documents
    /**
     * A null total makes the loader count only the fetched documents.
     */
    override fun extractTotal(response: DocumentListResponse) = response.total?.toInt()

    override fun requestInitial(params: PositionalDataSource.LoadInitialParams) {
        // This source fills both listener slots, so its own h or p wakes the waiting load.
        requestQueue.getJson(
            String.format(
                urlTemplate,
                residenceId,
                userId,
                params.requestedStartPosition,
                params.requestedLoadSize
            ),
            DocumentListResponse::class.java,
            this,
            this
        ) as ApiRequest<DocumentListResponse>
    }

    override fun requestRange(params: PositionalDataSource.LoadRangeParams) {
        requestQueue.getJson(
            String.format(urlTemplate, residenceId, userId, params.startPosition, params.loadSize),
            DocumentListResponse::class.java,
            this,
            this
        ) as ApiRequest<DocumentListResponse>
    }
}
