package app.network

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.building.ui.PreferencesStore
import app.support.DispatchRunnable
import app.support.LogglyLogger
import app.support.getLogTag
import com.midanor.building.SmartBuildingApplication
import y0.p_2
import y0.u_2

/**
 * Base for one request whose last response is cached in the session. The loading and failure flags
 * come from the owner so it can observe them.
 */
abstract class RequestLiveData<T>(
    private val appContext: Context,
    private val clazz: Class<T>,
    private val isLoading: MutableLiveData<Boolean>,
    private val hasFailed: MutableLiveData<Boolean>
): LiveData<T>(), p_2.b_2<T>, p_2.a_2 {

    protected var requestQueue: ApiClient? = null
        private set

    private val session: PreferencesStore = SmartBuildingApplication.get(appContext).session

    /**
     * The response is saved to the session before m, so a later i can restore it through
     * getCached.
     */
    override fun h(response: T?) {
        session.save(response)
        m(response)
        isLoading.m(false)
    }

    /**
     * Failure leaves the current value alone and only sets the flags. The log line is handed to
     * the logger's executor.
     */
    override fun p(error: u_2?) {
        hasFailed.m(true)
        isLoading.m(false)
        val message = "${getLogTag(this)}: ${error?.X?.b}, ${error?.message}"
        LogglyLogger.executor.execute(DispatchRunnable(message, LogglyLogger))
    }

    override fun i() {
        super.i()
        // A fresh request manager is made on each i and shut down in j.
        requestQueue = SmartBuildingApplication.get(this.appContext).createRequestManager()

        // Flags are reset and the subclass request started before the cached value is set.
        resetLoading()

        @Suppress("LeakingThis")
        m(session.getCached(clazz))
    }

    override fun j() {
        super.j()

        requestQueue?.shutdown()
    }

    fun resetLoading() {
        startLoading()
    }

    open fun startLoading() {
        hasFailed.m(false)
        isLoading.m(true)
    }
}
