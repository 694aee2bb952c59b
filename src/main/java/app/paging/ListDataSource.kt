package app.paging

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.support.DispatchRunnable
import app.support.LogglyLogger
import app.support.getLogTag
import androidx.paging.PositionalDataSource
import com.android.volley.Response
import com.android.volley.VolleyError
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Turns each async request into a blocking load: the loader waits on dataReady until onResponse or onErrorResponse fills
 * items under the same lock.
 */
abstract class ListDataSource<T : Any, V : Any>(
    private val isLoading: MutableLiveData<Boolean>,
    private val hasFailed: MutableLiveData<Boolean>
) :
    PositionalDataSource<T>(), Response.Listener<V>, Response.ErrorListener {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val lock: Lock = ReentrantLock()
    // Signalled by the request listeners once a response or an error has arrived
    private val dataReady: Condition = lock.newCondition()
    // Held across a whole range load so only one request shares items at a time
    private val loadLock: Lock = ReentrantLock()

    private val items: MutableList<T> = mutableListOf()
    private var lastTotal: Int? = null

    override fun onResponse(response: V?) {
        lock.withLock {
            items.clear()
            hasFailed.setValue(false)
            isLoading.setValue(false)
            // A null response leaves items empty and keeps the previous total.
            response?.let {
                items.addAll(extractItems(it))
                lastTotal = extractTotal(it)
            }
            dataReady.signal()
        }
    }

    override fun loadInitial(params: PositionalDataSource.LoadInitialParams, callback: PositionalDataSource.LoadInitialCallback<T>) {
        lock.withLock {
            mainHandler.post {
                isLoading.setValue(true)
            }
            requestInitial(params)
            // await releases the lock, so onResponse or onErrorResponse can take it, fill items and signal.
            dataReady.await()
            // With no total, the page size stands in; e.g. 20 items and a total of 57 gives
            // (items, offset, 57); a list with no total is whole, from 0. Items are copied so a later clear cannot alter them.
            lastTotal?.let {
                callback.onResult(items.toList(), params.requestedStartPosition, it)
            } ?: callback.onResult(items.toList(), 0, items.size)
        }
    }

    override fun loadRange(params: PositionalDataSource.LoadRangeParams, callback: PositionalDataSource.LoadRangeCallback<T>) {
        loadLock.withLock { lock.withLock {
            mainHandler.post {
                isLoading.setValue(true)
            }
            requestRange(params)
            dataReady.await()
            callback.onResult(items.toList())
        } }
    }

    override fun onErrorResponse(error: VolleyError?) {
        lock.withLock {
            // Cleared so the waiting loader returns an empty page.
            items.clear()
            hasFailed.setValue(true)
            isLoading.setValue(false)
            dataReady.signal()
        }
        LogglyLogger.executor.execute(
            DispatchRunnable(
                "${getLogTag(this)}: ${error?.networkResponse?.data?.let { String(it) }}, ${error?.message}",
                LogglyLogger
            )
        )
    }

    abstract fun extractItems(response: V): List<T>
    abstract fun extractTotal(response: V): Int?
    abstract fun requestInitial(params: PositionalDataSource.LoadInitialParams)
    abstract fun requestRange(params: PositionalDataSource.LoadRangeParams)
}
