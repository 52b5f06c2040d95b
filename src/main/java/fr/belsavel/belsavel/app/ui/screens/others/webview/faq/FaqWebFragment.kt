/*
 * Shows the FAQ in the shared web view screen. It overrides the base routing hook so a routed
 * request's address opens through an ACTION_VIEW intent instead of inside the page.
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview.faq

import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import fr.belsavel.belsavel.app.ui.screens.others.webview.WebViewFragment
import app.date.Logger

class FaqWebFragment : WebViewFragment() {

    companion object {
        /**
         * The address travels in the arguments bundle under "url", so it stays with the fragment
         * when the fragment is recreated.
         */
        fun newInstance(url: String?): WebViewFragment {
            return FaqWebFragment().apply {
                this.arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }

    override fun routeUrl(view: WebView?, request: WebResourceRequest?) {
        try {
            // If starting the activity throws, for example when no app handles the address, the
            // error is only logged and the page stays as it is.
            Intent(Intent.ACTION_VIEW, request?.url).let { browserIntent ->
                startActivity(browserIntent)
            }
        } catch (e: Exception) {
            Logger.log("Commuto", "WebViewFragment error: " + e.message)
        }
    }
}
