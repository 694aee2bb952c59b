package app.paging

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.api.ApiRequest
import com.midanor.building.model.VisitorListResponse
import com.midanor.building.model.VisitorResponseObject
import androidx.paging.PositionalDataSource

class VisitorListDataSource(
    private val requestQueue: ApiClient,
    private val residenceId: String,
    isLoading: MutableLiveData<Boolean>,
    hasFailed: MutableLiveData<Boolean>
) : ListDataSource<VisitorResponseObject, VisitorListResponse>(isLoading, hasFailed) {

    /**
     * There is no offset or limit, so every request fetches the whole visitor list.
     */
    private val urlTemplate = "visitor/residence/%s"

    override fun extractItems(response: VisitorListResponse) = response.visitors
    /**
     * Always null, so the reported total is the number of visitors returned.
     */
    override fun extractTotal(response: VisitorListResponse): Int? = null

    override fun requestInitial(params: PositionalDataSource.LoadInitialParams) {
        requestQueue.getJson(
            String.format(urlTemplate, residenceId),
            VisitorListResponse::class.java,
            this,
            this
        ) as ApiRequest<VisitorListResponse>
    }

    /**
     * Ignores params and requests the same whole list as the initial load.
     */
    override fun requestRange(params: PositionalDataSource.LoadRangeParams) {
        requestQueue.getJson(
            String.format(urlTemplate, residenceId),
            VisitorListResponse::class.java,
            this,
            this
        ) as ApiRequest<VisitorListResponse>
    }
}
