/*
 * Opens web screens with string extras and plays page navigation by calling each screen's web view
 * client directly, checking the URL loaded first and what each screen hands back. The transit
 * pass, signature and wallet pages finish with RESULT_OK once a page they watch for starts,
 * copying a value from its address into the result; the FAQ loads its configured page in the app's
 * language and hands links to an outside viewer.
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.RemoteConfigStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatedriverlicensefindnumber.ValidateDriverLicenseFindNumberActivity
import fr.belsavel.belsavel.app.ui.screens.others.webview.faq.FaqWebActivity
import fr.belsavel.belsavel.app.ui.screens.others.webview.payment.wallettransaction.WalletTransactionWebActivity
import fr.belsavel.belsavel.app.ui.screens.others.webview.signature.ZalrifenActivity
import fr.belsavel.belsavel.app.ui.screens.others.webview.transitpass.TransitPassWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The screens that no line of the app opens (README), started as their code reads them: the web
 * pages that hand back what their last page says, the FAQ and the driver licence's find-number page.
 */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()

    /**
     * Each pair becomes a string extra of the intent that builds the screen.
     */
    private fun <T : FragmentActivity> open(type: Class<T>, vararg extras: Pair<String, String>): T =
        Robolectric.buildActivity(type, Intent(app, type).apply { extras.forEach { (key, value) -> putExtra(key, value) } }).setup().get()

    private fun webView(screen: Activity) = screen.findViewById<WebView>(R.id.web_view)

    /** The web view starts loading [url], as a link or a redirect of the page makes it. */
    private fun goTo(screen: Activity, url: String) =
        shadowOf(webView(screen)).webViewClient.onPageStarted(webView(screen), url, null)

    @Test
    fun theTransitPassPageHandsBackItsRedirectOnly() {
        val screen = open(TransitPassWebActivity::class.java, "url" to "https://pass.example/authorize",
            "redirect_uri" to "https://app.example/transit/callback")
        // The first load is the url extra as given.
        assertEquals("https://pass.example/authorize", shadowOf(webView(screen)).lastLoadedUrl)
        goTo(screen, "https://pass.example/login")
        // A page other than the redirect leaves the screen open.
        assertFalse(screen.isFinishing)

        goTo(screen, "https://app.example/transit/callback?code=abc")
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The whole redirect, query string included, is handed back under "redirect_uri".
        assertEquals("https://app.example/transit/callback?code=abc", shadowOf(screen).resultIntent.getStringExtra("redirect_uri"))
    }

    @Test
    fun theSignaturePageHandsBackTheOutcome() {
        val screen = open(ZalrifenActivity::class.java, "url" to "https://sign.example/document")
        goTo(screen, "https://www.commuto.example/api/redirect_uri_document_cee?outcome=signed")
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The outcome parameter of the watched page is returned as its own extra.
        assertEquals("signed", shadowOf(screen).resultIntent.getStringExtra("outcome"))
    }

    @Test
    fun theWalletPaymentPageHandsBackTheTransaction() {
        val screen = open(WalletTransactionWebActivity::class.java, "url" to "https://pay.example/checkout")
        goTo(screen, "https://pay.example/web_payment_redirect_callback?transactionId=42")
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The transactionId parameter is copied into "extra_transaction_id", as a string.
        assertEquals("42", shadowOf(screen).resultIntent.getStringExtra("extra_transaction_id"))
    }

    @Test
    fun theFaqShowsTheConfiguredPageInTheAppsLanguageAndOpensItsLinksOutside() {
        val screen = open(FaqWebActivity::class.java)
        // The page is the remote config's "faq_url" with a lang parameter taken from the app's
        // resources.
        assertEquals(RemoteConfigStore.getInstance(app).getString("faq_url") + "?lang=" + app.getString(R.string.faq_lang),
            shadowOf(webView(screen)).lastLoadedUrl)

        // A minimal request for a main-frame link the user tapped.
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://help.example/contact")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // True means the web view does not load the link itself; the screen starts a view intent
        // for it instead.
        assertTrue(shadowOf(webView(screen)).webViewClient.shouldOverrideUrlLoading(webView(screen), link))
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://help.example/contact", opened.dataString)
    }

    @Test
    fun theFindNumberPageOpensUnderItsTitle() {
        val screen = open(ValidateDriverLicenseFindNumberActivity::class.java)
        // The title comes from the app's own string resource.
        assertEquals(app.getString(R.string.driver_license_find_number_title), screen.title.toString())
    }
}
