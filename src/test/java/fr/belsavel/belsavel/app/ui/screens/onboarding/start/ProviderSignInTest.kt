/*
 * Tests the start screen's sign-in buttons for outside providers against a local ApiServer. For
 * the partner, startScreen installs the partner's app so its button appears, clickProvider presses
 * it, and signInOnThePartnersPage plays the SSO web screen by fetching the server's redirect and
 * handing it to the WebView's client, then passes the web screen's result back to the start
 * screen. For Google, the Play services credential provider is given the credential the user
 * picks. Server setup comes before the screen opens, except maintenance, which is switched on
 * after; tests then check whether Home, sign-up or nothing opens and what SessionStore holds.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.start

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.IntentCompat
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.belsavel.signin.GoogleCustomization
import app.belsavel.signin.IdfmCustomization
import app.belsavel.signin.TokenProvider
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.SignupLegalDocumentAcceptActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneActivity
import fr.belsavel.belsavel.app.ui.screens.others.webview.sso.SSOAuthenticationActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowWebView
import server.ApiServer
import testing.shownError
import testing.nextStarted
import testing.waitUntil
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** The start screen's sign-in through an outside provider: a partner's SSO web page, and Google. */
@RunWith(RobolectricTestRunner::class)
class ProviderSignInTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    /**
     * One IdfmCustomization supplies the allowed packages, the dev host and the id used by the
     * helpers and the tests.
     */
    private val idfm = IdfmCustomization()

    @Before
    fun noCredentialSystemService() {
        // Robolectric's Android 15 has a Credential Manager system service that never answers; a
        // device without it (before Android 14) has androidx.credentials go to the Play services
        // provider that the manifest names (a stand-in in stubs/: it knows no Google account unless
        // a test hands it the one the user picks).
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
    }

    @After
    fun stopServer() = server.stop()

    /** The start screen after its intro, on a device with the partner's transit app (which offers its sign-in). */
    private fun startScreen(): StartActivity {
        // Only the first allowed package is installed.
        val partnerApp = idfm.allowedPackages.first()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = partnerApp
            applicationInfo = ApplicationInfo().apply { packageName = partnerApp }
        })
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // Ten seconds of simulated main-looper time let the intro's delayed steps finish before
        // the buttons are read.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        return start
    }

    private fun clickProvider(start: Activity, provider: TokenProvider) {
        val buttons = start.findViewById<ViewGroup>(R.id.sso_buttons_container)
        // Buttons are matched by the label built from the same string and the provider's title;
        // single() fails unless exactly one child carries it, and the cast fails on a child that
        // is not a Button.
        val text = app.getString(R.string.sign_in_with_provider, provider.title)
        (0 until buttons.childCount).map(buttons::getChildAt).single { (it as Button).text == text }.performClick()
    }

    /** A main-frame navigation to [url], as the WebView hands a redirect to its client. */
    private fun navigation(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        // Main frame and redirect, with no gesture: the shape of a redirect during page load,
        // which the client decides on.
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Start → the partner's button → the web screen on the partner's authorization page. That page
     * (the stand-in's, in place of the partner's host) answers with a redirect to the app's callback;
     * the WebView, which Robolectric does not run, is played by handing that redirect to the
     * fragment's own WebViewClient. The web screen's result goes back to the start screen.
     */
    private fun signInOnThePartnersPage(): StartActivity {
        val start = startScreen()
        clickProvider(start, idfm)
        val ssoIntent = nextStarted(start)
        val sso = Robolectric.buildActivity(SSOAuthenticationActivity::class.java, ssoIntent).setup().get()
        val webView = sso.findViewById<WebView>(R.id.web_view)
        // The page the fragment asked the WebView to load; its host must be the partner's
        // development host.
        val page = URL(shadowOf(webView).lastLoadedUrl)
        assertEquals(idfm.devHost, page.host)
        // The page's path and query (URL.file) are replayed against the local server; redirects
        // are not followed so the 302 and its Location header can be read.
        val redirect = (URL(server.url + page.file).openConnection() as HttpURLConnection).run {
            instanceFollowRedirects = false
            assertEquals(302, responseCode)
            getHeaderField("Location")
        }
        val shadowWebView: ShadowWebView = shadowOf(webView)
        // Page-load callbacks run first so the client has a loaded page before the redirect
        // arrives.
        shadowWebView.performSuccessfulPageLoadClientCallbacks()
        // The return value is not used; what counts is that the client reacts to the callback URL
        // and finishes the web screen.
        shadowWebView.webViewClient.shouldOverrideUrlLoading(webView, navigation(redirect))
        waitUntil { sso.isFinishing }
        // The web screen's result code and intent are handed to the start screen against the
        // intent that launched it, as the screen waits for that result.
        shadowOf(start).receiveResult(ssoIntent, shadowOf(sso).resultCode, shadowOf(sso).resultIntent)
        return start
    }

    @Test
    fun aPartnerSignInOfALinkedAccountOpensHomeWithItsSession() {
        val account = server.addAccount("ann@example.com", "", "Ann", "Lee", "+33612345678")
        // Linking the provider's id to the email lets the server resolve the partner's sign-in to
        // this account.
        account.providers[idfm.id] = account.email
        // Sets whom the partner's page signs in; it must be set before the page is fetched.
        server.signInAtProvider(idfm.id, account.email, "Ann", "Lee")
        val start = signInOnThePartnersPage()
        assertEquals(HomeActivity::class.java.name, nextStarted(start).component!!.className)
        assertTrue(start.isFinishing)
        val session = SessionStore(app)
        assertEquals(account.id, session.userId)
        // The session must hold the token from the account's me payload.
        assertEquals(account.me.getString("token"), session.getToken())
    }

    @Test
    fun aPartnerSignInWithoutAccountGoesToSignUpWithTheProvidersTokenWhichOpensTheAccount() {
        // Only the partner's sign-in exists for this email; the server has no account for it.
        server.signInAtProvider(idfm.id, "bea@example.com", "Bea", "Roy")
        val start = signInOnThePartnersPage()
        val legalIntent = nextStarted(start)
        assertEquals(SignupLegalDocumentAcceptActivity::class.java.name, legalIntent.component!!.className)
        // The legal screen receives the provider itself and a token the server issued, while no
        // account exists yet.
        assertTrue(IntentCompat.getParcelableExtra(legalIntent, "extra_token_provider_with_sso", TokenProvider::class.java) is IdfmCustomization)
        assertTrue(legalIntent.getStringExtra("extra_issued_token") in server.providerTokens)
        assertNull(server.accountByEmail("bea@example.com"))

        val legal = Robolectric.buildActivity(SignupLegalDocumentAcceptActivity::class.java, legalIntent).setup().get()
        // Accepting the documents creates the account linked to the provider and stores its
        // session before phone sign-up opens.
        legal.findViewById<View>(R.id.primary_button).performClick()
        assertEquals(SignupPhoneActivity::class.java.name, nextStarted(legal).component!!.className)
        val account = server.accountByEmail("bea@example.com")!!
        assertEquals("bea@example.com", account.providers[idfm.id])
        assertEquals(account.id, SessionStore(app).userId)
    }

    /** The text of the error dialog that the start screen's fragment shows, once it shows. */

    @Test
    fun googleSignInWithTheAccountPickedOnTheDeviceOpensHomeWithItsSession() {
        val account = server.addAccount("cy@example.com", "", "Cy", "Ng", "+33611111111")
        account.providers["google"] = account.email
        // The server must know this id token, tied to the email, for Google sign-in to resolve to
        // the account.
        server.addProviderToken("google", "google-id-token-cy", account.email, "Cy", "Ng")
        // The credential is queued before the click so the credential request returns it as the
        // one picked on the device.
        CredentialProviderPlayServicesImpl.pickedCredentials.add(
            GoogleIdTokenCredential.Builder().setId(account.email).setIdToken("google-id-token-cy").build()
        )
        val start = startScreen()
        clickProvider(start, GoogleCustomization())
        assertEquals(HomeActivity::class.java.name, nextStarted(start).component!!.className)
        assertEquals(account.id, SessionStore(app).userId)
        assertEquals(account.me.getString("token"), SessionStore(app).getToken())
    }

    @Test
    fun googleSignInDuringMaintenanceShowsTheMaintenanceErrorAndOpensNothing() {
        server.addProviderToken("google", "google-id-token-cy", "cy@example.com", "Cy", "Ng")
        CredentialProviderPlayServicesImpl.pickedCredentials.add(
            GoogleIdTokenCredential.Builder().setId("cy@example.com").setIdToken("google-id-token-cy").build()
        )
        val start = startScreen()
        // Switched on after the start screen opens, so only the sign-in request meets maintenance.
        server.maintenance = true
        clickProvider(start, GoogleCustomization())
        assertEquals(app.getString(R.string.base_error_maintenance), shownError(start))
        assertNull(shadowOf(start).nextStartedActivity)
        assertFalse(SessionStore(app).isLoggedIn())
    }

    @Test
    fun googleSignInWithNoGoogleAccountOnTheDeviceStaysOnTheStartScreen() {
        // The list belongs to the class, so clearing it also drops any credential an earlier test
        // queued.
        CredentialProviderPlayServicesImpl.pickedCredentials.clear()
        val start = startScreen()
        clickProvider(start, GoogleCustomization())
        // About a second of idling gives the credential request time to end before checking
        // nothing started.
        repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        assertNull(shadowOf(start).nextStartedActivity)
        assertFalse(start.isFinishing)
        assertFalse(SessionStore(app).isLoggedIn())
    }
}
