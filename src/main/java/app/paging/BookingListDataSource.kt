package app.paging

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.api.ApiRequest
import com.midanor.building.model.BookingListResponse
import com.midanor.building.model.BookingResponseObject
import androidx.paging.PositionalDataSource

class BookingListDataSource(
    private val requestQueue: ApiClient,
    private val buildingId: String,
    private val userId: String,
    isLoading: MutableLiveData<Boolean>,
    hasFailed: MutableLiveData<Boolean>
) : ListDataSource<BookingResponseObject, BookingListResponse>(isLoading, hasFailed) {

    /**
     * Filled as building id, user id, then params.startPosition as offset and params.loadSize as limit, e.g.
     * "booking/building/b1/user/u1?offset=0&limit=20".
     */
    private val urlTemplate = "booking/building/%s/user/%s?offset=%d&limit=%d"

    override fun extractItems(response: BookingListResponse) = response.bookings
    override fun extractTotal(response: BookingListResponse) = response.total?.toInt()

    override fun requestInitial(params: PositionalDataSource.LoadInitialParams) {
        // This source fills both listener slots, so its own h or p wakes the waiting load. The
        // returned request is not kept.
        requestQueue.getJson(
            String.format(
                urlTemplate,
                buildingId,
                userId,
                params.requestedStartPosition,
                params.requestedLoadSize
            ),
            BookingListResponse::class.java,
            this,
            this
        ) as ApiRequest<BookingListResponse>
    }

    override fun requestRange(params: PositionalDataSource.LoadRangeParams) {
        requestQueue.getJson(
            String.format(urlTemplate, buildingId, userId, params.startPosition, params.loadSize),
            BookingListResponse::class.java,
            this,
            this
        ) as ApiRequest<BookingListResponse>
    }
}
