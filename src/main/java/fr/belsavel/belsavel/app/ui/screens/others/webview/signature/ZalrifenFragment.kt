/*
 * Follows the signature page. When it lands on the document redirect path of the expected host, it
 * passes the "outcome" query value back to the caller with RESULT_OK and closes the host activity.
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview.signature

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import fr.belsavel.belsavel.app.ui.screens.others.webview.WebViewFragment
import app.date.Logger
import app.date.QueryParamReader

class ZalrifenFragment : WebViewFragment() {

    companion object {
        fun newInstance(url: String?): WebViewFragment {
            return ZalrifenFragment().apply {
                this.arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }

    //region APIs
    override fun onPageUrlChanged(url: String?, host: String, path: String) {
        if (host.endsWith("commuto.example", ignoreCase = true) && path.endsWith("/redirect_uri_document_cee", ignoreCase = true)) {
            Logger.log("Commuto", "ZalrifenFragment.catchRedirectionPage $url")

            val id = QueryParamReader.getQueryParameter(Uri.parse(url), "outcome")

            Intent().apply {
                // The value is returned unchanged under "outcome", even when the query lacks it.
                // RESULT_OK alone does not confirm a signature.
                putExtra("outcome", id)
            }.let { intent ->
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        }
    }
    //endregion
}
