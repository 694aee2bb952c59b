/*
 * Supplies the paging library with delivery list sources for one residence and user, and every
 * source it creates writes into the same shared isLoading and hasFailed flags.
 */
package app.paging

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import com.midanor.building.model.DeliveryResponseObject
import androidx.paging.DataSource

class DeliveryDataSourceFactory(
    private val requestQueue: ApiClient,
    private val residenceId: String,
    private val userId: String,
    private val isLoading: MutableLiveData<Boolean>,
    private val hasFailed: MutableLiveData<Boolean>
) : DataSource.Factory<Int, DeliveryResponseObject>() {

    /**
     * Builds a new source on each call.
     */
    override fun create(): DataSource<Int, DeliveryResponseObject> =
        DeliveryListDataSource(requestQueue, residenceId, userId, isLoading, hasFailed)
}
