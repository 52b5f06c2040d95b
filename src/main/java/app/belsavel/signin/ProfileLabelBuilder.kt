package app.belsavel.signin

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.remoteconfig.SettingsStore
import com.google.android.material.button.MaterialButton
import fr.belsavel.belsavel.R
import signin.EmailSignInProvider

/**
 * The sign-in providers that the app knows, and which of them this device offers: Google always,
 * a partner when the user came through its link or has one of its apps installed. The providers a
 * user has linked are also the labels of their public profile.
 */
object ProfileLabelBuilder {

    private fun tokenProviders(): List<TokenProvider> =
        listOf(GoogleCustomization(), GrandLyonCustomization(), IdfmCustomization(), TisseoCustomization())

    /**
     * The providers offered here, in the order of their buttons. Without any partner or Google,
     * e-mail and password is the one offered when [forcePasswordIfNoThirdPartyProviders] is set.
     */
    fun buildProviders(
        context: Context,
        settingsStore: SettingsStore,
        includeThirdParties: Boolean,
        forcePasswordIfNoThirdPartyProviders: Boolean
    ): List<Customization> {
        val providers = mutableListOf<Customization>()
        if (includeThirdParties) {
            val shown = settingsStore.getShowTokenProviders()
            (tokenProviders() + MampCustomization()).filterTo(providers) {
                it is GoogleCustomization || it.id in shown || isInstalled(context, it.allowedPackages)
            }
        }
        if (forcePasswordIfNoThirdPartyProviders && providers.none { it is TokenProvider }) {
            providers.add(EmailSignInProvider())
        }
        return providers
    }

    fun toTokenProviders(providers: List<Customization>): List<TokenProvider> =
        providers.filterIsInstance<TokenProvider>()

    /** A full-width button in the provider's colours, with its logo. */
    fun createProviderButton(context: Context, tokenProvider: TokenProvider): MaterialButton =
        MaterialButton(context).apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            text = context.getString(R.string.sign_in_with_provider, tokenProvider.title)
            setTextColor(Color.parseColor(tokenProvider.foregroundColor))
            setBackgroundColor(Color.parseColor(tokenProvider.backgroundColor))
            icon = ContextCompat.getDrawable(context, tokenProvider.logoRes)
            iconTint = null
        }

    /**
     * The partner's authorization page; its test host is used while the app talks to another
     * server than production.
     */
    fun getSsoUrl(settingsStore: SettingsStore, tokenProvider: TokenProvider): String {
        val production = settingsStore.getServerUrls()[1] == SettingsStore.productionServer[1]
        return Uri.Builder()
            .scheme("https")
            .authority(if (production) tokenProvider.prodHost else tokenProvider.devHost)
            .path(tokenProvider.authPath)
            .appendQueryParameter("client_id", tokenProvider.clientId)
            .appendQueryParameter("response_type", tokenProvider.responseType)
            .appendQueryParameter("scope", tokenProvider.scope)
            .appendQueryParameter("redirect_uri", "https://${tokenProvider.redirectHost}${tokenProvider.redirectPath}")
            .build()
            .toString()
    }

    /** The labels a user can hold: one per provider they can link. */
    fun getLabels(context: Context, settingsStore: SettingsStore): List<TokenProvider> = tokenProviders()

    /** Labels are shown by their title; one without a title is not shown. */
    fun filterDisplayable(labels: List<TokenProvider>): List<TokenProvider> = labels.filter { it.title.isNotEmpty() }

    /** A label the user lacks is suggested only when this device offers its provider. */
    fun isMissingLabelDisplayable(context: Context, settingsStore: SettingsStore, label: TokenProvider): Boolean =
        buildProviders(context, settingsStore, includeThirdParties = true, forcePasswordIfNoThirdPartyProviders = false)
            .any { it.id == label.id }

    private fun isInstalled(context: Context, packages: List<String>): Boolean = packages.any {
        try {
            context.packageManager.getPackageInfo(it, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
