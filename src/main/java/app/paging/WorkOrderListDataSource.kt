package app.paging

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.api.ApiRequest
import com.midanor.building.model.WorkOrderListResponse
import com.midanor.building.model.WorkOrderResponseObject
import androidx.paging.PositionalDataSource

class WorkOrderListDataSource(
    private val requestQueue: ApiClient,
    private val residenceId: String,
    isLoading: MutableLiveData<Boolean>,
    hasFailed: MutableLiveData<Boolean>
) : ListDataSource<WorkOrderResponseObject, WorkOrderListResponse>(isLoading, hasFailed) {

    /**
     * There is no user id here: residence id, then params.startPosition as offset and params.loadSize as limit, e.g.
     * "work-order/residence/r1?offset=20&limit=20".
     */
    private val urlTemplate = "work-order/residence/%s?offset=%d&limit=%d"

    override fun extractItems(response: WorkOrderListResponse) = response.workOrders
    /**
     * A null total makes the loader count only the fetched work orders.
     */
    override fun extractTotal(response: WorkOrderListResponse) = response.total?.toInt()

    override fun requestInitial(params: PositionalDataSource.LoadInitialParams) {
        // This source fills both listener slots, so its own h or p wakes the waiting load.
        requestQueue.getJson(
            String.format(
                urlTemplate,
                residenceId,
                params.requestedStartPosition,
                params.requestedLoadSize
            ),
            WorkOrderListResponse::class.java,
            this,
            this
        ) as ApiRequest<WorkOrderListResponse>
    }

    override fun requestRange(params: PositionalDataSource.LoadRangeParams) {
        requestQueue.getJson(
            String.format(urlTemplate, residenceId, params.startPosition, params.loadSize),
            WorkOrderListResponse::class.java,
            this,
            this
        ) as ApiRequest<WorkOrderListResponse>
    }
}
