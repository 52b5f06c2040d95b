/*
 * Reads the share details from the intent, builds a text and a share button in code, and passes
 * the carpool extras to SocialSharingViewModel. The view model's shareDetails drives both the
 * shown text and what the button shares. Both ways out, returning from the share sheet and
 * pressing Back, run leadOn. leadOn picks the next screen from the view model's entityId and
 * shareContent, then finishes.
 */
package fr.belsavel.belsavel.app.ui.screens.others.socialsharing

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import app.model.ShareDetails
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.receivers.SharingContentReceiver
import fr.belsavel.belsavel.app.ui.ActivityComponent
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateActivity
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineActivity
import ride.model.RideSlot

/**
 * Offers to share a carpool (extra_share_details): its title and text, and a button that hands
 * the link to the system share sheet, which tells SharingContentReceiver the app picked. After a
 * carpool (extra_user_id, extra_match_id, extra_slot_machine_result) the rating of the carpooler
 * comes next, or else the slot machine's draw.
 */
class SocialSharingActivity : BaseActivity() {

    /**
     * Set by inject() and read in onCreate to build the view model, so it has no value before
     * injection.
     */
    lateinit var viewModelFactory: SocialSharingViewModel.AssistedFactory

    private lateinit var socialSharingViewModel: SocialSharingViewModel

    /**
     * Guards inject() so the component injects this activity only once, even when inject() is
     * called again.
     */
    private var injected = false

    /**
     * Registered while the activity is constructed, as the result API requires before start. Any
     * result, a cancel included, leads on.
     */
    private val shareLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { leadOn() }

    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as ActivityComponent).injectIntoSocialSharingActivity(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val details = IntentCompat.getSerializableExtra(intent, "extra_share_details", ShareDetails::class.java)
        // Without share details there is nothing to show, so the activity closes at once.
        if (details == null) {
            finish()
            return
        }
        // The user id, match id and slot result may each be null; leadOn later chooses the next
        // screen from what the view model keeps of them.
        socialSharingViewModel = ViewModelProvider(this, SocialSharingViewModel.provideFactory(viewModelFactory,
            intent.getStringExtra("extra_user_id"), intent.getStringExtra("extra_match_id"),
            IntentCompat.getParcelableExtra(intent, "extra_slot_machine_result", RideSlot::class.java)))[SocialSharingViewModel::class.java]
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val text = TextView(this)
        layout.addView(text)
        val share = Button(this)
        share.setText(R.string.social_sharing_share)
        // Until shareDetails holds a value, a tap does nothing.
        share.setOnClickListener { socialSharingViewModel.shareDetails.value?.let { share(it) } }
        layout.addView(share)
        findViewById<android.view.ViewGroup>(R.id.content).addView(layout)
        socialSharingViewModel.shareDetails.observe(this) { shown ->
            title = shown.title
            text.text = shown.description
        }
        // Leaving without sharing leads on as well.
        onBackPressedDispatcher.addCallback(this) { leadOn() }
        // The details go to the view model, and the observer above shows whatever shareDetails
        // then holds.
        socialSharingViewModel.showCopilotDetails(details)
    }

    private fun share(details: ShareDetails) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, details.shareTitle)
            .putExtra(Intent.EXTRA_TEXT, details.shareUrl)
        // The share sheet fills in the picked app (EXTRA_CHOSEN_COMPONENT), hence a mutable intent.
        val picked = PendingIntent.getBroadcast(this, SharingContentReceiver.REQ_CODE_SHARING_SCREEN,
            Intent(this, SharingContentReceiver::class.java)
                .putExtra(SharingContentReceiver.KEY_SHARING_REQ_CODE_EXTRA, SharingContentReceiver.REQ_CODE_SHARING_SCREEN),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        // The chooser reports the picked app to SharingContentReceiver through the pending
        // intent's sender; with FLAG_UPDATE_CURRENT a pending intent with the same request code
        // takes these extras. Coming back from the chooser runs leadOn through the launcher.
        shareLauncher.launch(Intent.createChooser(send, details.shareTitle, picked.intentSender))
        analyticsManager.trackActionEvent("social_sharing_clicked", org.json.JSONObject().put("kind", details.kind))
    }

    /** After a carpool: the rating of the carpooler, which plays the draw once rated; with no one to rate, the draw. */
    private fun leadOn() {
        val viewModel = socialSharingViewModel
        // Only a copilot goes on to another screen; for anyone else the activity just finishes.
        if (viewModel.isCopilot()) {
            if (viewModel.entityId != null) {
                // entityType is passed under extra_match_id, and the slot result is handed on with
                // it.
                startActivity(Intent(this, CarpoolerRateActivity::class.java)
                    .putExtra("extra_user_id", viewModel.entityId)
                    .putExtra("extra_match_id", viewModel.entityType)
                    .putExtra("extra_slot_machine_result", viewModel.shareContent)
                    .putExtra("from", "copilot"))
            } else if (viewModel.shareContent != null) {
                startActivity(Intent(this, SlotMachineActivity::class.java).putExtra("extra_slot_machine_result", viewModel.shareContent))
            }
        }
        // Reached on every path, whether after a share or on Back.
        finish()
    }
}
