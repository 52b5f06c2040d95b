/*
 * Shows the cab confirmation read from the extra_cab_confirm extra and finishes at once if there
 * is none. The cab_success layout is inflated into the content container. The button's action
 * follows actionType: open the URL, call the phone, or just close. Its label is the server's
 * instructionActionText, or the close string when that text is null or empty, and it is always
 * made visible.
 */
package fr.belsavel.belsavel.app.ui.screens.cab.success

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.IntentCompat
import app.model.CabConfirmation
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import utils.PhoneCallLauncher

/**
 * Shown once a cab is confirmed (extra_cab_confirm): the instruction the server gave, and its
 * action, which opens the partner's page or calls its number. Without a confirmation it closes.
 */
class CabSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.moby_cabs_success_activity_title)
        val confirmation = IntentCompat.getSerializableExtra(intent, "extra_cab_confirm", CabConfirmation::class.java)
        if (confirmation == null) {
            finish()
            return
        }
        // With attachToRoot true this returns the content container, so the lookups below search
        // it.
        val view = LayoutInflater.from(this).inflate(R.layout.cab_success, findViewById(R.id.content), true)
        view.findViewById<TextView>(R.id.cab_success_instruction_text).text = confirmation.instructionDescText
        val actionButton = view.findViewById<Button>(R.id.cab_success_action_button)
        when (confirmation.actionType) {
            CabConfirmation.ActionType.url -> actionButton.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(confirmation.url)))
            }
            CabConfirmation.ActionType.phone -> actionButton.setOnClickListener {
                // A null phone is passed to the launcher as an empty string.
                PhoneCallLauncher.call(this, confirmation.phone ?: "")
            }
            // No action: the button only closes the screen.
            CabConfirmation.ActionType.none -> actionButton.setOnClickListener { finish() }
        }
        // For example, an instructionActionText of null or "" gives the close label, while a
        // non-empty text is used as it is.
        actionButton.text = confirmation.instructionActionText?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.moby_cabs_success_close)
        actionButton.visibility = View.VISIBLE
    }
}
