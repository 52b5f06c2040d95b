/*
 * Loads a web page and closes the hosting activity with an OK result once navigation reaches the
 * redirect URI given in its arguments. When the view is created, the redirect URI is split into
 * host and path. Each page URL change is compared against those two parts, and the full matching
 * URL is returned under "redirect_uri".
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview.transitpass

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import fr.belsavel.belsavel.app.ui.screens.others.webview.WebViewFragment
import java.net.URL
import app.date.Logger

class TransitPassWebFragment : WebViewFragment() {

    /**
     * Both fields are set in onViewCreated from the redirect_uri argument and read on every URL
     * change.
     */
    private lateinit var hostRedirectUri: String
    private lateinit var pathRedirectUri: String

    companion object {
        fun newInstance(
            url: String?,
            redirectUri: String?,
        ): WebViewFragment {
            val fragment = TransitPassWebFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putString("redirect_uri", redirectUri)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            it.getString("redirect_uri")?.let { uri ->
                hostRedirectUri = URL(uri).host
                pathRedirectUri = URL(uri).path
            }
        }
    }

    override fun onPageUrlChanged(url: String?, host: String, path: String) {
        // The second argument, true, makes both comparisons ignore case.
        if (host.equals(hostRedirectUri, true) && path.equals(pathRedirectUri, true)) {
            Logger.log("Belsavel", "TransitPassWebFragment.catchRedirectionPage $url")
            val result = Intent()
            result.putExtra("redirect_uri", url.toString())
            activity?.let {
                it.setResult(Activity.RESULT_OK, result)
                it.finish()
            }
        }
    }
}
