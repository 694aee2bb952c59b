package app.paging

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.api.ApiRequest
import com.midanor.building.model.DeliveryListResponse
import com.midanor.building.model.DeliveryResponseObject
import androidx.paging.PositionalDataSource

class DeliveryListDataSource(
    private val requestQueue: ApiClient,
    private val residenceId: String,
    private val userId: String,
    isLoading: MutableLiveData<Boolean>,
    hasFailed: MutableLiveData<Boolean>
) : ListDataSource<DeliveryResponseObject, DeliveryListResponse>(isLoading, hasFailed) {

    // The query to get a list of parcels
    private val urlTemplate = "delivery/residence/%s/user/%s?offset=%d&limit=%d"

    override fun extractItems(response: DeliveryListResponse) = response.deliveries
    /**
     * A null total makes the loader count only the fetched deliveries.
     */
    override fun extractTotal(response: DeliveryListResponse) = response.total?.toInt()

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
            DeliveryListResponse::class.java,
            this,
            this
        ) as ApiRequest<DeliveryListResponse>
    }

    override fun requestRange(params: PositionalDataSource.LoadRangeParams) {
        requestQueue.getJson(
            String.format(urlTemplate, residenceId, userId, params.startPosition, params.loadSize),
            DeliveryListResponse::class.java,
            this,
            this
        ) as ApiRequest<DeliveryListResponse>
    }
}
