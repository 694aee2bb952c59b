package app.paging

import androidx.lifecycle.u_2
import app.api.ApiClient
import com.midanor.building.model.WorkOrderResponseObject
import o0.e_2

class WorkOrderDataSourceFactory(private val requestQueue: ApiClient, private val residenceId: String, private val isLoading: u_2<Boolean>, private val hasFailed: u_2<Boolean>) : e_2.c_2<Int, WorkOrderResponseObject>() {
    /**
     * Each call builds a new WorkOrderListDataSource that shares the same isLoading and hasFailed
     * holders.
     */
    override fun b(): e_2<Int, WorkOrderResponseObject> {
        return WorkOrderListDataSource(requestQueue, residenceId, isLoading, hasFailed)
    }
}
