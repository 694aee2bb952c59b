package app.paging

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.support.DispatchRunnable
import app.support.LogglyLogger
import app.support.getLogTag
import o0.f0_2
import y0.p_2
import y0.u_2
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Turns each async request into a blocking load: the loader waits on dataReady until h or p fills
 * items under the same lock.
 */
abstract class ListDataSource<T : Any, V : Any>(
    private val isLoading: MutableLiveData<Boolean>,
    private val hasFailed: MutableLiveData<Boolean>
) :
    f0_2<T>(), p_2.b_2<V>, p_2.a_2 {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val lock: Lock = ReentrantLock()
    // Signalled by the request listeners once a response or an error has arrived
    private val dataReady: Condition = lock.newCondition()

    private val items: MutableList<T> = mutableListOf()
    private var lastTotal: Int? = null

    override fun h(response: V?) {
        lock.withLock {
            items.clear()
            hasFailed.m(false)
            isLoading.m(false)
            // A null response leaves items empty and keeps the previous total.
            response?.let {
                items.addAll(extractItems(it))
                lastTotal = extractTotal(it)
            }
            dataReady.signal()
        }
    }

    override fun j(params: f0_2.c_2, callback: f0_2.b_2<T>) {
        lock.withLock {
            mainHandler.post {
                isLoading.m(true)
            }
            requestInitial(params)
            // await releases the lock, so h or p can take it, fill items and signal.
            dataReady.await()
            // With no total, the page size stands in; e.g. 20 items and a total of 57 gives
            // (items, 0, 57). Items are copied so a later clear cannot alter them.
            lastTotal?.let {
                callback.a(items.toList(), 0, it)
            } ?: callback.a(items.toList(), 0, items.size)
        }
    }

    override fun m(params: f0_2.e_2, callback: f0_2.d_2<T>) {
        lock.withLock {
            mainHandler.post {
                isLoading.m(true)
            }
            requestRange(params)
            dataReady.await()
            callback.a(items.toList())
        }
    }

    override fun p(error: u_2?) {
        lock.withLock {
            // Cleared so the waiting loader returns an empty page.
            items.clear()
            hasFailed.m(true)
            isLoading.m(false)
            dataReady.signal()
        }
        LogglyLogger.executor.execute(
            DispatchRunnable(
                "${getLogTag(this)}: ${error?.X?.b.toString()}, ${error?.message}",
                LogglyLogger
            )
        )
    }

    abstract fun extractItems(response: V): List<T>
    abstract fun extractTotal(response: V): Int?
    abstract fun requestInitial(params: f0_2.c_2)
    abstract fun requestRange(params: f0_2.e_2)
}
