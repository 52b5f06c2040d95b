package fr.belsavel.belsavel.app.ui.screens.match.carpoolquit.chatincentive

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/**
 * Shown after leaving a carpool for a problem: invites the user to tell the other carpooler
 * (extra_user_id) what happened in the chat, unless the copilot was opened from the chat.
 */
class CarpoolQuitChatIncentiveActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.carpool_quit_chat_incentive_title)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val text = TextView(this)
        text.setText(R.string.carpool_quit_chat_incentive_message)
        layout.addView(text)
        val close = Button(this)
        close.setText(R.string.ok)
        close.setOnClickListener { finish() }
        layout.addView(close)
        findViewById<android.view.ViewGroup>(R.id.content).addView(layout)
    }
}
