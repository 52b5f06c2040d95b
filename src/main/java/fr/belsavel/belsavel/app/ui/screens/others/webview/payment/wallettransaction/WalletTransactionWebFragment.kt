/*
 * Watches the wallet payment page. Once the page reaches the payment callback address, it returns
 * the transaction id read from the query to the caller with RESULT_OK and closes the host
 * activity.
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview.payment.wallettransaction

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import fr.belsavel.belsavel.app.ui.screens.others.webview.WebViewFragment
import app.date.QueryParamReader

class WalletTransactionWebFragment : WebViewFragment() {

    companion object {
        fun newInstance(url: String?): WebViewFragment {
            return WalletTransactionWebFragment().apply {
                this.arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }

    //region APIs
    override fun onPageUrlChanged(url: String?, host: String, path: String) {
        // There is no leading slash in the match, so any path ending in these letters counts, for
        // example "/x_web_payment_redirect_callback". Case is ignored.
        if (path.endsWith("web_payment_redirect_callback", ignoreCase = true)) {
            // RESULT_OK is sent whatever value this read gives, so the caller has to check the
            // "extra_transaction_id" extra itself.
            val id = QueryParamReader.getQueryParameter(Uri.parse(url), "transactionId")

            Intent().apply {
                this.putExtra("extra_transaction_id", id)
            }.let { intent ->
                this.activity?.setResult(Activity.RESULT_OK, intent)
                this.activity?.finish()
            }
        }
    }
    //endregion
}
