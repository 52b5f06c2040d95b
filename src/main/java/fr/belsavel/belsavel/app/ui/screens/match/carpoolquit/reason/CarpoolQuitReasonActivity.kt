/*
 * Builds the screen in code: a vertical column of four buttons, one per stop reason, added to the
 * content view. Tapping a button sets RESULT_OK with that reason and finishes, so the caller reads
 * the reason from its activity result. Leaving by back sets no result, so the caller gets
 * RESULT_CANCELED.
 */
package fr.belsavel.belsavel.app.ui.screens.match.carpoolquit.reason

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import match.MatchBean

/**
 * Asks why the user leaves the carpool; the reason picked goes back as extra_carpool_quit_reason.
 * The wording follows the other carpooler's role, given as extra_match_with.
 */
class CarpoolQuitReasonActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.carpool_quit_reason_title)
        // Null when the extra is absent; any role other than driver, null included, picks the
        // passenger wording.
        val matchWith = IntentCompat.getParcelableExtra(intent, "extra_match_with", MatchBean.MatchRole::class.java)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        // The order of this list is the order of the buttons on screen.
        val reasons = listOf(
            MatchBean.StopReason.carpooler_did_not_show to
                if (matchWith == MatchBean.MatchRole.driver) R.string.carpool_quit_reason_driver_did_not_show
                else R.string.carpool_quit_reason_passenger_did_not_show,
            MatchBean.StopReason.ticket_check_forgotten to R.string.carpool_quit_reason_ticket_check_forgotten,
            MatchBean.StopReason.user_problem to R.string.carpool_quit_reason_user_problem,
            MatchBean.StopReason.other to R.string.carpool_quit_reason_other
        )
        reasons.forEach { (reason, label) ->
            val button = Button(this)
            button.setText(label)
            button.setOnClickListener {
                // The cast selects the Parcelable overload of putExtra, so the caller reads the
                // reason back as a Parcelable.
                setResult(Activity.RESULT_OK, Intent().putExtra("extra_carpool_quit_reason", reason as Parcelable))
                finish()
            }
            layout.addView(button)
        }
        findViewById<android.view.ViewGroup>(R.id.content).addView(layout)
    }
}
