package fr.belsavel.belsavel.app.ui.screens.account.challenge

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import session.SessionHelper
import fr.belsavel.belsavel.R
import base.BaseActivity
import model.Challenge

class ChallengeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.challenge_screen_title)

        // Required extra; the cast throws if it is absent.
        val challengeId = intent.getStringExtra(Challenge.ID.key) as String
        val from = intent.getStringExtra("from")

        // Added on first creation only; on recreation the fragment manager restores it, avoiding a
        // duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, ChallengeScreens.newInstance(challengeId, from))
                .commit()
        }

        val fromUrlScheme = intent.getStringExtra("from") == "url_scheme"

        // When opened from a URL scheme, the first back press clears the flag before leaving
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(fromUrlScheme) {
                override fun handleOnBackPressed() {
                    SessionHelper.getInstance(this@ChallengeActivity).setFromUrlScheme(false)
                    isEnabled = false
                    // Disabled first so the re-dispatched press reaches default handling instead
                    // of looping back here.
                    this@ChallengeActivity.onBackPressedDispatcher.onBackPressed()
                }
            }
        )
    }

}
