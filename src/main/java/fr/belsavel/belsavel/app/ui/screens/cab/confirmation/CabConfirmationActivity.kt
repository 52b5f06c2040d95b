/*
 * Sets the confirmation title and adds a CabConfirmationFragment built from the intent's cab ride
 * and match id; if the ride extra is absent, no fragment is added.
 */
package fr.belsavel.belsavel.app.ui.screens.cab.confirmation

import android.os.Bundle
import androidx.core.content.IntentCompat
import app.model.CabRide as CabBean
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class CabConfirmationActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.moby_cabs_confirmation_activity_title)
        val cabBean = IntentCompat.getParcelableExtra(intent, CabBean.EXTRA_KEY, CabBean::class.java)
        cabBean?.let { cabDetails ->
            val matchId = intent.getStringExtra("extra_match_id") as String
            // Adds the fragment only on a fresh start, because after recreation the fragment
            // manager restores it and adding again would stack a duplicate.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.content, CabConfirmationFragment.newInstance(matchId, cabDetails))
                    .commit()
            }
        }
    }
}
