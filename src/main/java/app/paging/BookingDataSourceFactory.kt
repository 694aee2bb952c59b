package app.paging

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import com.midanor.building.model.BookingResponseObject
import o0.e_2

class BookingDataSourceFactory(
    private val requestQueue: ApiClient,
    private val buildingId: String,
    private val userId: String,
    private val isLoading: MutableLiveData<Boolean>,
    private val hasFailed: MutableLiveData<Boolean>
) : e_2.c_2<Int, BookingResponseObject>() {

    /**
     * Builds a fresh source on every call. All sources share the same isLoading and hasFailed
     * flags.
     */
    override fun b(): e_2<Int, BookingResponseObject> =
        BookingListDataSource(requestQueue, buildingId, userId, isLoading, hasFailed)
}
