/*
 * Shows a web page before sign-in and then moves on to the main screen, either when the user taps
 * the next button or when the page fails. injectDependencies decides whether the page is needed:
 * only when no user id or token is stored, the page address in resources is not empty and the
 * shown flag is unset. PageLoadWebViewClient reports a page whose HTML is long enough as loaded,
 * which reveals the page and the button and hides the busy view. Load, HTTP, certificate,
 * short-page and console errors count as failures. Any failure before the page is shown, and any
 * tap, stores the shown flag and redirects.
 */
package app.building.ui

import android.content.Context
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import app.building.ui2.BaseFragment
import app.support.DispatchRunnable
import app.support.LogglyLogger
import app.support.getLogTag
import com.align.android.R
import com.midanor.building.SmartBuildingApplication

/**
 * Fragment that displays an HTML page using a web view and then transitions to Main screen.
 */
class PreLoginFragment : BaseFragment() {

    private var busyContainer: ViewGroup? = null
    private var webView: WebView? = null
    private var goNextContainer: ViewGroup? = null
    /**
     * Set once the page is judged loaded; after that, load and console errors no longer redirect,
     * so a page that has appeared waits for the button.
     */
    private var pageShown: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, rootView: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_pre_login, container, false)
        busyContainer = v.findViewById(R.id.busyContainer)

        val goNextButton: Button = v.findViewById(R.id.goNextButton)
        goNextButton.setOnClickListener { onGoNextClicked(it) }

        webView = v.findViewById(R.id.webView)
        // JavaScript must stay enabled because PageLoadWebViewClient measures the page with
        // evaluateJavascript.
        webView?.getSettings()?.let { settings ->
            settings.setJavaScriptEnabled(true)
            settings.setDatabaseEnabled(true)
            settings.setDomStorageEnabled(true)
        }

        webView?.webChromeClient = ErrorChromeClient {
            // Web view callbacks can arrive after the fragment has left its activity; the callback
            // then does nothing.
            if (isDetached()) {
                return@ErrorChromeClient
            }
            if (!pageShown) {
                markShownAndProceed()
            }
        }

        // The busy view is hidden and the page and next button are shown only from this success
        // callback.
        webView?.webViewClient = PageLoadWebViewClient({
            if (isDetached()) {
                return@PageLoadWebViewClient
            }

            pageShown = true
            webView?.visibility = View.VISIBLE
            goNextContainer?.visibility = View.VISIBLE
            busyContainer?.visibility = View.GONE
        }, {
            if (isDetached()) {
                return@PageLoadWebViewClient
            }
            if (!pageShown) {
                markShownAndProceed()
            }
        })

        goNextContainer = v.findViewById(R.id.goNextContainer)
        loadPreLoginUrl()
        return v
    }

    override fun onDestroyView() {
        // Destroyed with its screen, so page callbacks and page resources do not outlive it.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    private fun markShownAndProceed() {
        // The flag is stored before redirecting, so injectDependencies returns false on later
        // visits and the page is skipped.
        repository.putValue(shownKey, true)
        redirectToMain(getContext())
    }

    private fun onGoNextClicked(view: View) {
        markShownAndProceed()
    }

    private fun loadPreLoginUrl() {
        webView?.loadUrl(getString(R.string.preLoginUrl))
    }

    /**
     * Example: with no token, a non-empty preLoginUrl and a stored flag of false the result is
     * true; a stored flag of true gives false whatever the login state.
     */
    override fun injectDependencies(context: Context): Boolean {
        super.injectDependencies(context)

        val shown: Boolean = repository.getValue(shownKey, false)
        return (TextUtils.isEmpty(repository.getUserId()) ||
                TextUtils.isEmpty(repository.getToken())) &&
                context.getString(R.string.preLoginUrl).isNotEmpty() &&
                !shown
    }

    class PageLoadWebViewClient(private val onPageLoadingFinished: () -> Unit,
                                private val onPageLoadingError: () -> Unit) : WebViewClient() {
        /**
         * evaluateJavascript returns its result as a JSON string, so the quotes are trimmed before
         * parsing: a result of "2048" counts as loaded, while 800 goes to the error callback.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            // determine whether the page is "non-empty" and assume it has loaded successfully if so
            view!!.evaluateJavascript("(document.documentElement.outerHTML.length).toString()",
                    { value ->
                        if (value.trim('"').toInt() > 1024) {
                            onPageLoadingFinished()
                        } else {
                            onPageLoadingError()
                        }
                    })
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // This callback fires for subresource requests as well as the main page; the fragment
            // acts on a failure only while pageShown is false.
            onPageLoadingError()
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
            onPageLoadingError()
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            // The default handling cancels the request, so a page with a certificate error is not
            // loaded and is treated as a failure.
            onPageLoadingError()
        }
    }

    class ErrorChromeClient(private val onPageLoadingError: () -> Unit) : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            // Only ERROR-level messages are logged and reported; returning the super result keeps
            // the default console handling.
            if (consoleMessage.messageLevel() === ConsoleMessage.MessageLevel.ERROR) {
                val message = consoleMessage.message()
                val line = consoleMessage.lineNumber()
                val source = consoleMessage.sourceId()
                val logger = LogglyLogger
                val entry = "${getLogTag()}:E $message, line: $line, source: $source"
                // The log entry is sent on the logger's executor, off the calling thread.
                logger.executor.execute(DispatchRunnable(entry, logger))
                onPageLoadingError()
            }
            return super.onConsoleMessage(consoleMessage)
        }
    }

    companion object {
        /**
         * Key of the flag read in injectDependencies and written in markShownAndProceed.
         */
        private const val shownKey: String = "shown"

        /**
         * Clears the stored flag telling that the pre-login page has been shown.
         */
        @JvmStatic
        fun markPreLoginShown(context: Context) {
            // Writes through the application's session store rather than a fragment's repository,
            // so it can be called without a fragment instance.
            SmartBuildingApplication.getInstance(context).getSessionStore().putValue(getShownFlagKey(), null)
        }

        /**
         * Returns the key under which the shown flag is stored.
         */
        fun getShownFlagKey(): String {
            return shownKey
        }

    }
}
