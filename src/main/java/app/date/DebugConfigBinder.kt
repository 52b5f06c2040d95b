package app.date

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import androidx.fragment.app.Fragment
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import app.ui.binding.DebugConfig
import fr.belsavel.belsavel.R

/**
 * Screen helpers of the start and login screens: the debug panel's server picker, the keyboard,
 * and the end of an expired session.
 */
object DebugConfigBinder {

    /**
     * Shows the server in use and lets the user pick another: a typed address, or production
     * again. The choice is kept in [settingsStore] and used by the next request. Release builds
     * hide the panel, as the debug screen does.
     */
    @JvmStatic
    fun bind(fragment: Fragment, settingsStore: SettingsStore, debugConfig: DebugConfig) {
        if (SessionStore(fragment.requireActivity().application).isReleaseBuild()) {
            debugConfig.root.visibility = View.GONE
            return
        }
        val context = fragment.requireContext()
        fun showServer() {
            val (name, url) = settingsStore.getServerUrls()
            debugConfig.serverText.text = context.getString(R.string.debug_server_current, name, url)
            debugConfig.serverUrlEditText.setText(url)
        }
        showServer()
        debugConfig.applyButton.setOnClickListener {
            val url = debugConfig.serverUrlEditText.text.toString().trim().trimEnd('/')
            if (url.isNotEmpty()) {
                settingsStore.setServerUrls(DEBUG_SERVER_NAME, url)
                showServer()
            }
        }
        debugConfig.productionButton.setOnClickListener {
            settingsStore.setServerUrls(SettingsStore.productionServer[0], SettingsStore.productionServer[1])
            showServer()
        }
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Ends the expired session: its token and the web sign-in cookies are dropped. */
    @JvmStatic
    fun logout(activity: Activity) {
        SessionStore(activity.application).clearSession()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    private const val DEBUG_SERVER_NAME = "debug"
}
