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
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Base for one request whose last response is cached in the session. The loading and failure flags
 * come from the owner so it can observe them.
 */
abstract class RequestLiveData<T>(
    private val appContext: Context,
    private val clazz: Class<T>,
    private val isLoading: MutableLiveData<Boolean>,
    private val hasFailed: MutableLiveData<Boolean>
): LiveData<T>(), Response.Listener<T>, Response.ErrorListener {

    protected var requestQueue: ApiClient? = null
        private set

    private val session: PreferencesStore = SmartBuildingApplication.getInstance(appContext).sessionStore

    /**
     * The response is saved to the session before setValue, so a later onActive can restore it through
     * getCached.
     */
    override fun onResponse(response: T?) {
        session.save(response)
        setValue(response)
        isLoading.setValue(false)
    }

    /**
     * Failure leaves the current value alone and only sets the flags. The log line is handed to
     * the logger's executor.
     */
    override fun onErrorResponse(error: VolleyError?) {
        hasFailed.setValue(true)
        isLoading.setValue(false)
        val message = "${getLogTag(this)}: ${error?.networkResponse?.data}, ${error?.message}"
        LogglyLogger.executor.execute(DispatchRunnable(message, LogglyLogger))
    }

    override fun onActive() {
        super.onActive()
        // A fresh request manager is made on each onActive and shut down in onInactive.
        requestQueue = SmartBuildingApplication.getInstance(this.appContext).createRequestManager()

        // Flags are reset and the subclass request started before the cached value is set.
        resetLoading()

        @Suppress("LeakingThis")
        setValue(session.getCached(clazz))
    }

    override fun onInactive() {
        super.onInactive()

        requestQueue?.shutdown()
    }

    fun resetLoading() {
        startLoading()
    }

    open fun startLoading() {
        hasFailed.setValue(false)
        isLoading.setValue(true)
    }
}
