/*
 * Supplies the paging library with visitor list sources for one residence, with no user id, all
 * sharing the same isLoading and hasFailed flags.
 */
package app.paging

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import com.midanor.building.model.VisitorResponseObject
import androidx.paging.DataSource

class VisitorDataSourceFactory(
    private val requestQueue: ApiClient,
    private val residenceId: String,
    private val isLoading: MutableLiveData<Boolean>,
    private val hasFailed: MutableLiveData<Boolean>
) : DataSource.Factory<Int, VisitorResponseObject>() {

    /**
     * Builds a new source on each call.
     */
    override fun create(): DataSource<Int, VisitorResponseObject> =
        VisitorListDataSource(requestQueue, residenceId, isLoading, hasFailed)
}
