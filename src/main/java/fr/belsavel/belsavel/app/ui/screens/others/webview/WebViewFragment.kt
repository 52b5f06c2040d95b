/*
 * Shows a web page in a WebView and exposes hooks that subclasses override to react to navigation
 * and connection errors. onViewCreated configures the view and installs a chrome client that
 * drives the progress bar. It also installs a web view client that logs page events, fills headers
 * on carpoolia requests, reports host lookup failures and routes every link through routeUrl. It
 * then loads the "url" argument set by newInstance. Page scripts can finish the host activity
 * through the WebViewBridge object, and the binding is only valid between onCreateView and
 * onDestroyView.
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.binding.WebviewBinding
import java.net.MalformedURLException
import java.net.URL
import javax.inject.Inject
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import app.date.DeviceUtils
import app.date.LanguageUtils
import app.date.Logger

open class WebViewFragment : Hilt_WebViewFragment() {

    @Inject lateinit var preferences: SettingsStore
    @Inject lateinit var sessionStore: SessionStore
    @Inject lateinit var languageUtils: LanguageUtils
    private var _binding: WebviewBinding? = null
    /**
     * Throws if read outside the view lifetime, since onDestroyView clears _binding.
     */
    private val binding get() = _binding!!

    override fun onInjectFragment() {
    }

    private fun loadPage(url: String) {
        Logger.log(
            "Carpoolia",
            "WebViewFragment start load : $url"
        )
        binding.webView.loadUrl(url)
    }

    /**
     * http, https and file links reload in this WebView; any other scheme, such as mailto or tel,
     * goes to the system as an ACTION_VIEW intent, and a missing handler is only logged.
     */
    open fun routeUrl(view: WebView?, request: WebResourceRequest?) {
        when(request?.url?.scheme) {
            "http", "https", "file" -> view?.loadUrl(request!!.url.toString())

            else -> {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, request?.url))
                } catch (e: Exception) {
                    Logger.log(
                        "Carpoolia",
                        "WebViewFragment error: ${e.message}"
                    )

                }
            }
        }
    }

    /**
     * Called from onPageStarted with the parsed host and path; empty here.
     */
    open fun onPageUrlChanged(url: String?, host: String, path: String) {
    }

    /**
     * Called when a host lookup fails for an http or https page; empty here.
     */
    open fun onConnectionError(view: WebView?) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = WebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cached entries from earlier screens are dropped, so LOAD_CACHE_ELSE_NETWORK only reuses
        // what this page loads from now on.
        binding.webView.clearCache(true)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.builtInZoomControls = false
        binding.webView.settings.setSupportZoom(true)
        binding.webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        binding.webView.settings.useWideViewPort = false
        binding.webView.settings.domStorageEnabled = true // enable local storage

        // Page scripts reach closeScreen as window.WebViewBridge.closeScreen().
        binding.webView.addJavascriptInterface(WebViewBridge(), "WebViewBridge")

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Progress can still be reported after the fragment is removed; isAdded skips
                // those updates. The bar hides once progress reaches 100.
                if(isAdded) {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.progressBar.progress = newProgress
                    if (newProgress == 100)
                        binding.progressBar.visibility = View.GONE
                }
            }
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                Logger.log(
                    "Carpoolia",
                    "WebViewFragment onPageFinished : $url"
                )
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                try {
                    // URL throws MalformedURLException for schemes it does not know, such as
                    // about:blank, and then only the log line runs and the hook is skipped.
                    val host = URL(url).host
                    val path = URL(url).path
                    Logger.log(
                        "Carpoolia",
                        "WebViewFragment onPageStarted : $url\nhost=$host\npath=$path"
                    )
                    onPageUrlChanged(url, host, path)
                } catch (e: MalformedURLException) {
                    Logger.log(
                        "Carpoolia",
                        "WebViewFragment onPageStarted : not an url $url"
                    )
                }

            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                if(isAdded) {
                    // Only the brand's own domain and its subdomains, not any host naming it.
                    if (request?.url?.host?.substringBeforeLast('.')?.substringAfterLast('.') == "carpoolia") {
                        // Writes Accept-Language, User-Agent and, only when a session token
                        // exists, "Token <token>" as Authorization into the request's header map.
                        request.requestHeaders?.let { headers ->
                            headers["Accept-Language"] = languageUtils.getAcceptLanguage()
                            headers["User-Agent"] = DeviceUtils.getInstance(requireContext()).getUserAgent()
                            sessionStore.getToken()?.let {
                                headers["Authorization"] = "Token $it"
                            }
                        }
                    }
                }
                // the session token is kept out of the log
                Logger.log(
                    "Carpoolia",
                    "WebViewFragment headers = ${request?.requestHeaders?.filterKeys { it != "Authorization" }}"
                )
                // The default response lets the WebView load the request itself.
                return super.shouldInterceptRequest(view, request)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                e: WebResourceError?
            ) {
                Logger.log(
                    "Carpoolia",
                    "WebViewFragment onReceivedError : (${e?.errorCode}) ${e?.description}"
                )
                // Only pages whose URL starts with http trigger onConnectionError, so file pages
                // never do.
                if (e?.errorCode == -2 && view != null) {
                    // host lookup failed
                    view.url?.let {
                        if(it.startsWith("http")) {
                            onConnectionError(view)
                        }
                    }
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning true stops the WebView from navigating on its own; routeUrl decides
                // and reloads web schemes itself.
                routeUrl(view, request)
                return true
            }
        }
        // A missing "url" argument falls back to an empty string.
        loadPage(arguments?.getString("url") ?: "")

    }

    /**
     * Page JavaScript calls these methods on a WebView background thread, not the main thread.
     */
    inner class WebViewBridge {

        @JavascriptInterface
        fun closeScreen() {
            activity?.finish()
        }
    }

    companion object {
        /**
         * The URL travels in the arguments bundle so it survives fragment recreation.
         */
        fun newInstance(url: String?): WebViewFragment {
            val fragment = WebViewFragment()
            val args = Bundle()
            args.putString("url", url)
            fragment.arguments = args
            return fragment
        }
    }
}
