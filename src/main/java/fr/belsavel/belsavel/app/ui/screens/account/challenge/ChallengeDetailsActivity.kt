/*
 * Hosts the challenge details fragment for the challenge id and "from" value taken from the
 * launching intent, and for "url_scheme" launches intercepts the first back press to clear the
 * app's URL-scheme flag.
 */
package fr.belsavel.belsavel.app.ui.screens.account.challenge

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import fr.belsavel.belsavel.R
import model.Challenge

/**
 * An activity to display the challenges details
 */
class ChallengeDetailsActivity : HiltChallengeDetailsActivity() {

    /////////////////////////////////////////////////
    // ANDROID
    /////////////////////////////////////////////////

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.challenge_details_title)

        // The cast throws if the intent has no Challenge.ID extra, so every caller must supply
        // one.
        val challengeId = intent.getStringExtra(Challenge.ID) as String
        //type d'utilisation
        val typeApplicativeFlow = intent.getStringExtra("from")

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, ChallengeDetailsFragment.newInstance(challengeId, typeApplicativeFlow))
                .commit()
        }

        onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback((intent.getStringExtra("from") == "url_scheme")) {
            override fun handleOnBackPressed() {
                getAppState().setLaunchedFromUrlScheme(false)
                // Disabling before re-dispatching keeps onBackPressed from re-entering this
                // callback, so the second dispatch performs the default back action.
                isEnabled=false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }
}
