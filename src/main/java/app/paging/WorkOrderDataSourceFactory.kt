/*
 * Gives the paging library a new WorkOrderListDataSource each time it asks for one, for example
 * after invalidation, each with the same client, residence id and shared loading and failure
 * LiveData.
 */
package app.paging

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import com.midanor.building.model.WorkOrderResponseObject
import androidx.paging.DataSource

class WorkOrderDataSourceFactory(private val requestQueue: ApiClient, private val residenceId: String, private val isLoading: MutableLiveData<Boolean>, private val hasFailed: MutableLiveData<Boolean>) : DataSource.Factory<Int, WorkOrderResponseObject>() {
    override fun create(): DataSource<Int, WorkOrderResponseObject> {
        return WorkOrderListDataSource(requestQueue, residenceId, isLoading, hasFailed)
    }
}
