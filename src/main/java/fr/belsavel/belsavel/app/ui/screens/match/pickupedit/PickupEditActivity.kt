/*
 * Hosts the pickup-edit screen: takes the match id from the launching intent and hands it to
 * PickupEditFragment, which it places in R.id.content.
 */
package fr.belsavel.belsavel.app.ui.screens.match.pickupedit

import android.os.Bundle
import fr.belsavel.belsavel.app.ui.BaseActivity
import common.IntentExtras
import fr.belsavel.belsavel.R

class PickupEditActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.pickup_edit_screen_title)

        // The match id extra is required. If it is missing, the cast to String throws and the
        // activity fails during onCreate.
        val matchId: String = intent.getStringExtra(IntentExtras.EXTRA_MATCH_ID) as String

        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, PickupEditFragment.newInstance(matchId))
                    .commit()
        }
    }
}
