package app.support

import android.content.Context
import android.util.Log
import com.github.tony19.loggly.LogglyClient
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Remote log: lines are handed to [executor] (as DispatchRunnable) and sent one at a time through
 * [logger]; this object hears whether each one was sent.
 */
object LogglyLogger : LogglyClient.Callback {

    @JvmField
    val executor: Executor = Executors.newSingleThreadExecutor()

    var logger: LogglyClient = LogglyClient("MIDANOR")
        private set

    /** Tags the remote lines with the app's name. */
    fun initialize(context: Context) {
        logger = LogglyClient(ActivityUtils.getAppName(context))
    }

    override fun success() {
    }

    override fun failure(error: String) {
        Log.w("LogglyLogger", error)
    }
}
