package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import androidx.paging.PagedList

/**
 * Holds the paged list plus loading and failure flags shared with the data sources. Subclasses
 * assign pagedData in fetchPagedData.
 */
abstract class PagedViewModel<T: Any>(application: Application): AndroidViewModel(application) {
    val loading = MutableLiveData<Boolean>()
    val failed = MutableLiveData<Boolean>()

    var pagedData: LiveData<PagedList<T>>? = null

    abstract fun fetchPagedData(): LiveData<PagedList<T>>

    fun invalidate() {
        (pagedData?.getValue()?.getDataSource() as PositionalDataSource<T>).invalidate()
    }

    companion object
}
