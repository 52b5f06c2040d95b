package app.date

import analytics.AnalyticsManager
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.CreditCardSecureModeException
import fr.belsavel.belsavel.app.ui.screens.help.phonesettings.PhoneSettingsActivity
import org.json.JSONObject

/**
 * The card confirmation (secure mode) that the server may ask for before a ticket check: tells the
 * user, and shows its failure. The live trip's secure mode is the phone settings it needs.
 */
object SecureModeLauncher {

    /** Opens the phone settings screen that the live trip needs, from the screen named [from]. */
    fun launch(fragment: Fragment, analyticsManager: AnalyticsManager, from: String) {
        analyticsManager.trackActionEvent("secure_mode_launched", JSONObject().put("from", from))
        fragment.startActivity(Intent(fragment.requireContext(), PhoneSettingsActivity::class.java).putExtra("from", from))
    }

    /**
     * The server asked for the card to be confirmed: the user is told, and the ticket check waits
     * for the confirmation (SettingsStore.isSecureModeReady) to resume.
     */
    fun handleException(activity: Activity, analyticsManager: AnalyticsManager, exception: CreditCardSecureModeException) {
        Logger.info("Belsavel", "SecureModeLauncher.handleException ${exception.javaClass.simpleName}")
        analyticsManager.trackActionEvent("secure_mode_required")
        if (!activity.isFinishing) {
            AlertDialog.Builder(activity)
                .setTitle(R.string.title_error)
                .setMessage(R.string.ticket_checker_error_dialog_secure_mode_message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    /**
     * Shows a failed card confirmation once: the flag is cleared and the user may restart or leave.
     */
    fun showFailure(activity: Activity, settingsStore: SettingsStore, restartButton: View, cancelButton: View) {
        settingsStore.isSecureModeFailed = false
        Logger.info("Belsavel", "SecureModeLauncher.showFailure in ${activity.javaClass.simpleName}")
        restartButton.visibility = View.VISIBLE
        cancelButton.visibility = View.VISIBLE
    }
}
