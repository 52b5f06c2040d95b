/*
 * Drives the secure-mode payment step inside the shared web view. Each page change is checked
 * against the secure-mode callback path. On a match, the redirect type stored in the arguments
 * picks which query value identifies the operation. That id, the type and the source go to
 * BankingSecurityWaitingApprovalActivity through a launcher registered in onCreate. The launcher's
 * result code is then copied to the host activity, which finishes, so the original caller sees the
 * approval outcome. A missing id ends the flow at once with RESULT_CANCELED.
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview.payment.securityauthweb

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import fr.belsavel.belsavel.app.ui.screens.account.payment.bankingsecurity.waitingapproval.BankingSecurityWaitingApprovalActivity
import fr.belsavel.belsavel.app.ui.screens.others.webview.WebViewFragment
import securemode.SecureModeRedirectType
import app.date.Logger
import app.date.QueryParamReader

class PaymentSecurityAuthWebFragment : WebViewFragment() {
    private lateinit var bankingSecurityWaitingApprovalActivityLauncher: ActivityResultLauncher<Intent>

    companion object {
        fun newInstance(url: String?, type: SecureModeRedirectType?): WebViewFragment {
            return PaymentSecurityAuthWebFragment().apply {
                this.arguments = Bundle().apply {
                    putString("url", url)
                    putParcelable("extra_secure_mode_redirect_type", type)
                }
            }
        }

        // Copies only the result code of the approval screen to the host activity before closing
        // it. Any result data from that screen is not passed on.
        private fun onBankingResult(fragment: PaymentSecurityAuthWebFragment, result: ActivityResult) {
            fragment.activity?.setResult(result.resultCode)
            fragment.activity?.finish()
        }
    }

    //region APIs
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration has to happen here, before the fragment is started, because the
        // activity-result API rejects registering later. Every launch in launchBankingApproval
        // depends on this field being set.
        bankingSecurityWaitingApprovalActivityLauncher = registerBankingLauncher()
    }

    override fun onPageUrlChanged(url: String?, host: String, path: String) {
        // The match is on the path's ending, ignoring case, so any host serving this path triggers
        // the flow.
        if (path.endsWith("/secure_mode_redirect_callback", ignoreCase = true)) {
            val preAuthorizationId = QueryParamReader.getQueryParameter(Uri.parse(url), "preAuthorizationId")
            val transactionId = QueryParamReader.getQueryParameter(Uri.parse(url), "transactionId")
            val source = QueryParamReader.getQueryParameter(Uri.parse(url), "source")

            Logger.log("Commuto", "PaymentSecurityAuthWebFragment.catchRedirectionPage $url")
            Logger.log("Commuto", "PaymentSecurityAuthWebFragment.catchRedirectionPage preAuthId = $preAuthorizationId")
            Logger.log("Commuto", "PaymentSecurityAuthWebFragment.catchRedirectionPage transactionId = $transactionId")
            Logger.log("Commuto", "PaymentSecurityAuthWebFragment.catchRedirectionPage source = $source")

            // Without arguments or a stored redirect type, the callback page is ignored and the
            // activity stays open on it.
            val bundle = arguments ?: return
            val type = BundleCompat.getParcelable(bundle, "extra_secure_mode_redirect_type", SecureModeRedirectType::class.java)
            if (type == null) return

            // Transaction types need the transaction id, and pre-authorization types need the
            // pre-authorization id. Any other type leaves the screen open on the callback page,
            // with no result set.
            when (type) {
                SecureModeRedirectType.wallet_transaction,
                SecureModeRedirectType.ticket_check_transaction -> launchBankingApproval(type, "extra_transaction_id", transactionId, source)

                SecureModeRedirectType.add_credit_pre_auth,
                SecureModeRedirectType.ticket_check_pre_auth,
                SecureModeRedirectType.match_pre_auth -> launchBankingApproval(type, "extra_pre_authorization_id", preAuthorizationId, source)
                else -> {
                    // Nothing...
                }
            }
        }
    }
    //endregion

    //region Actions
    private fun launchBankingApproval(type: SecureModeRedirectType?, keyType: String, value: String?, source: String?) {
        // A null id ends the flow with RESULT_CANCELED instead of opening the approval screen. If
        // the fragment is detached, neither branch has any effect.
        if (value != null) {
            activity?.run {
                Intent(this, BankingSecurityWaitingApprovalActivity::class.java).let { intent ->
                    intent.putExtra(keyType, value)
                    intent.putExtra("extra_secure_mode_redirect_type", type as Parcelable)
                    intent.putExtra("extra_source", source)
                    bankingSecurityWaitingApprovalActivityLauncher.launch(intent)
                }
            }
        }
        else {
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
        }
    }

    private fun registerBankingLauncher() : ActivityResultLauncher<Intent> {
        // The fragment is captured and passed to the companion's onBankingResult, which reaches
        // the host activity only when the result arrives.
        val fragment : PaymentSecurityAuthWebFragment = this
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onBankingResult(fragment, it) }
    }
    //endregion
}
