package fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine

import android.os.Bundle
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import ride.model.RideSlot

/** Hosts the slot machine draw of a finished carpool, given as extra_slot_machine_result. */
class SlotMachineActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val result = IntentCompat.getParcelableExtra(intent, "extra_slot_machine_result", RideSlot::class.java)
        // Without a draw there is nothing to play.
        if (result == null) {
            finish()
            return
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, SlotMachineFragment.newInstance(result))
                .commit()
        }
    }
}
