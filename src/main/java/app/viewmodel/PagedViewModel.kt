package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import o0.y_2

/**
 * Holds the paged list plus loading and failure flags shared with the data sources. Subclasses
 * assign pagedData in fetchPagedData.
 */
abstract class PagedViewModel<T: Any>(application: Application): AndroidViewModel(application) {
    val loading = MutableLiveData<Boolean>()
    val failed = MutableLiveData<Boolean>()

    var pagedData: LiveData<y_2<T>>? = null

    abstract fun fetchPagedData(): LiveData<y_2<T>>

    fun invalidate() {
        (pagedData?.e()?.G() as PositionalDataSource<T>).d()
    }

    companion object
}
