/*
 * Hosts MatchAddressEditFragment for one match and for the point named in the intent, titling the
 * screen after that point. The match id and the point type pass unchanged into the fragment's
 * arguments.
 */
package fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit

import address.Address
import android.os.Bundle
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/**
 * Moves the pickup or drop-off point (extra [Address.KEY]) of a match (extra_match_id) on a map.
 */
class MatchAddressEditActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val matchId = intent.getStringExtra("extra_match_id")
        val addressType = IntentCompat.getParcelableExtra(intent, Address.KEY, Address.AddressType::class.java)
        // Any value other than PICKUP, null included, gets the drop-off title.
        setTitle(if (addressType == Address.AddressType.PICKUP) R.string.match_address_edit_pickup_title else R.string.match_address_edit_dropoff_title)
        // On re-creation the fragment manager restores the fragment itself, so it is added only on
        // a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, MatchAddressEditFragment.newInstance(matchId, addressType))
                .commit()
        }
    }
}
