package fr.belsavel.belsavel.app.ui.screens.match.rate

import android.os.Bundle
import androidx.core.content.IntentCompat
import common.IntentExtras
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import ride.model.RideSlot

/**
 * Hosts CarpoolerRateFragment for the carpooler (extra_user_id) of a finished match; the slot
 * machine draw of the carpool (extra_slot_machine_result), if any, is played once rated.
 */
class CarpoolerRateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.carpooler_rate_screen_title)
        val userId: String? = intent.getStringExtra("extra_user_id")
        val matchId: String? = intent.getStringExtra(IntentExtras.EXTRA_MATCH_ID)
        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, CarpoolerRateFragment.newInstance(userId, matchId, intent.getStringExtra("from"),
                    IntentCompat.getParcelableExtra(intent, "extra_slot_machine_result", RideSlot::class.java)))
                .commit()
        }
    }
}
