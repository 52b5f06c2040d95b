package app.date

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.view.View
import androidx.fragment.app.Fragment
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import app.ui.binding.ViewDebugConfigBinding

/**
 * Small screen helpers of the onboarding: the debug panel that shows which API server the app
 * talks to (debuggable builds only), the keyboard and the end of an expired session.
 */
object DebugConfigBinder {

    fun bind(fragment: Fragment, settingsStore: SettingsStore, config: ViewDebugConfigBinding) {
        val debuggable = fragment.requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        config.root.visibility = if (debuggable) View.VISIBLE else View.GONE
        val (name, url) = settingsStore.getServerUrls()
        config.serverText.text = "$name: $url"
    }

    fun bindDebugConfig(fragment: Fragment, settingsStore: SettingsStore, config: ViewDebugConfigBinding) =
        bind(fragment, settingsStore, config)

    /** Closes the keyboard once a form is sent. */
    fun bind(activity: Activity) = hideKeyboard(activity)

    fun hideKeyboard(activity: Activity) {
        DeviceUtils.getInstance(activity).hideKeyboard(activity)
    }

    /** Drops the stored session, so the next start asks to log in again. */
    fun logout(activity: Activity) {
        SessionStore(activity.application).clearSession()
    }
}
