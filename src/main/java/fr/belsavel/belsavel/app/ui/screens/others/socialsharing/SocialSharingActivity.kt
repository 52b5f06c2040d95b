package fr.belsavel.belsavel.app.ui.screens.others.socialsharing

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.IntentCompat
import app.model.ShareDetails
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/**
 * Offers to share a carpool (extra_share_details): its title and text, and a button that hands
 * the link to the system share sheet.
 */
class SocialSharingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val details = IntentCompat.getSerializableExtra(intent, "extra_share_details", ShareDetails::class.java)
        if (details == null) {
            finish()
            return
        }
        title = details.title
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val text = TextView(this)
        text.text = details.description
        layout.addView(text)
        val share = Button(this)
        share.setText(R.string.social_sharing_share)
        share.setOnClickListener {
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, details.shareTitle)
                .putExtra(Intent.EXTRA_TEXT, details.shareUrl)
            startActivity(Intent.createChooser(send, details.shareTitle))
            analyticsManager.trackActionEvent("social_sharing_clicked", org.json.JSONObject().put("kind", details.kind))
        }
        layout.addView(share)
        findViewById<android.view.ViewGroup>(R.id.content).addView(layout)
    }
}
