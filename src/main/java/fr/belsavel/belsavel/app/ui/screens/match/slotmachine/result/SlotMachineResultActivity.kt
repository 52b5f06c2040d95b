package fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result

import android.os.Bundle
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import ride.model.RideSlot

/** Shows what the slot machine draw gave, given as extra_slot_machine_result. */
class SlotMachineResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val result = IntentCompat.getParcelableExtra(intent, "extra_slot_machine_result", RideSlot::class.java)
        // Without a draw there is nothing to show.
        if (result == null) {
            finish()
            return
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, SlotMachineResultFragment.newInstance(result))
                .commit()
        }
    }
}
