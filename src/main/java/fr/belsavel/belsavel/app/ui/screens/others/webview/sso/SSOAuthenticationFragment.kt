/*
 * Shows a web page and checks each URL change against a redirect target described by the
 * TokenProvider kept in the fragment arguments. When both host and path match, it reads the code
 * query parameter from the URL. It returns that code to the hosting activity as an OK result and
 * then finishes that activity.
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview.sso

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.BundleCompat
import fr.belsavel.belsavel.app.ui.screens.others.webview.WebViewFragment
import app.belsavel.signin.TokenProvider
import app.date.QueryParamReader

class SSOAuthenticationFragment : WebViewFragment() {

    companion object {
        /**
         * Both values are stored in the arguments bundle so they survive fragment recreation. A
         * null provider is stored as null, which makes onPageUrlChanged do nothing.
         */
        fun newInstance(
            url: String?,
            tokenProvider: TokenProvider?
        ): WebViewFragment {
            val fragment = SSOAuthenticationFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putParcelable("extra_token_provider_with_sso", tokenProvider)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Host and path are compared case-insensitively with the provider's redirect host and path;
     * for example, host "Example.org" matches "example.org". If either differs or no provider is
     * present, the page simply stays open.
     */
    override fun onPageUrlChanged(url: String?, host: String, path: String) {
        arguments?.let { bundle ->
            val tokenProvider = BundleCompat.getParcelable(
                bundle,
                "extra_token_provider_with_sso",
                TokenProvider::class.java
            )
            if (tokenProvider != null && host.equals(
                    tokenProvider.redirectHost,

                    ignoreCase = true
                ) && path.equals(
                    tokenProvider.redirectPath,

                    ignoreCase = true
                )
            ) {
                val uri: Uri = Uri.parse(url)
                val token = QueryParamReader.getQueryParameter(uri, tokenProvider.codeParam)
                val result = Intent()
                // The token is stored under the key named by codeParam. The provider is also
                // returned so the caller knows which key to read.
                result.putExtra(tokenProvider.codeParam, token)
                result.putExtra("extra_token_provider_with_sso", tokenProvider)
                // If the fragment is already detached, activity is null and no result is sent.
                activity?.let {
                    it.setResult(Activity.RESULT_OK, result)
                    it.finish()
                }
            }
        }
    }
}
