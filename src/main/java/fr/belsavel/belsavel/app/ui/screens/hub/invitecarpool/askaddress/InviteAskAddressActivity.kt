package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress

import address.Address
import android.os.Bundle
import androidx.core.content.IntentCompat
import app.carpool.request.CarpoolRequest
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/**
 * Host activity for the address step of the carpool invitation flow. The step (pickup or
 * dropoff) is read from the [Address.KEY] extra and the in-progress [CarpoolRequest] from
 * the `extra_carpool_request` extra.
 */
class InviteAskAddressActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras may be null here; the fragment falls back to pickup when the type is
        // missing.
        val addressType =
            IntentCompat.getParcelableExtra(intent, Address.KEY, Address.AddressType::class.java)
        val carpoolRequest =
            IntentCompat.getParcelableExtra(intent, "extra_carpool_request", CarpoolRequest::class.java)
        title = getString(R.string.ask_address_activity_title)
        // On recreation the fragment manager restores the existing fragment, so adding only on a
        // fresh start keeps a second copy from being stacked.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.content,
                    InviteAskAddressFragment.newInstance(addressType, carpoolRequest),
                ).commit()
        }
    }
}
