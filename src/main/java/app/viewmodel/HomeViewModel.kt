/*
 * Serves home screen data through a RequestLiveData instead of a paged list, so any call to
 * fetchPagedData throws UnsupportedOperationException. homeData shares the view model's loading
 * and failed flags. Each time it becomes active, its startLoading sends the home request.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.RequestLiveData
import com.midanor.building.model.HomeResponse
import androidx.paging.PagedList

class HomeViewModel(application: Application): NoDataViewModel<HomeResponse>(application) {
    val homeData: RequestLiveData<HomeResponse> = HomeLiveData(application, HomeResponse::class.java, loading, failed)

    override fun fetchPagedData(): LiveData<PagedList<Void>> = throw UnsupportedOperationException()

    class HomeLiveData(
        appContext: Application,
        clazz: Class<HomeResponse>,
        isLoading: MutableLiveData<Boolean>,
        hasFailed: MutableLiveData<Boolean>): RequestLiveData<HomeResponse>(appContext, clazz, isLoading, hasFailed) {

        // super sets the flags before the request goes out. This object is passed twice, as both
        // Response listener types.
        override fun startLoading() {
            super.startLoading()

            // When called before the first onActive, requestQueue is null and only the flags
            // change.
            requestQueue?.getHome(this, this)
        }
    }
}
