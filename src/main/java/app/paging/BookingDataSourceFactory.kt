/*
 * Supplies the paging library with booking list sources for one building and user, and every
 * source it creates reports into the same shared isLoading and hasFailed flags.
 */
package app.paging

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import com.midanor.building.model.BookingResponseObject
import androidx.paging.DataSource

class BookingDataSourceFactory(
    private val requestQueue: ApiClient,
    private val buildingId: String,
    private val userId: String,
    private val isLoading: MutableLiveData<Boolean>,
    private val hasFailed: MutableLiveData<Boolean>
) : DataSource.Factory<Int, BookingResponseObject>() {

    /**
     * Builds a new source on each call.
     */
    override fun create(): DataSource<Int, BookingResponseObject> =
        BookingListDataSource(requestQueue, buildingId, userId, isLoading, hasFailed)
}
