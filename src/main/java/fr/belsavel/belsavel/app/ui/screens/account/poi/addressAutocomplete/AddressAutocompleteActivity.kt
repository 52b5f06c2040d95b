/*
 * Opens an address search screen whose title and fragment depend on the address type passed in the
 * intent. An optional carpool request from the intent is forwarded to whichever fragment is
 * chosen.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete

import android.os.Bundle
import androidx.core.content.IntentCompat
import app.carpool.request.CarpoolRequest
import app.carpool.request.InstantRideRequest
import address.Address as AddressBean
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class AddressAutocompleteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The address type extra is required: if it is missing, casting null to the non-null type
        // throws.
        val addressType = IntentCompat.getParcelableExtra(intent, AddressBean.EXTRA_ADDRESS_TYPE, AddressBean.AddressType::class.java) as AddressBean.AddressType
        val carpoolRequest: CarpoolRequest? = IntentCompat.getParcelableExtra(intent, "extra_carpool_request", CarpoolRequest::class.java)
        // With no carpool request, the instant-ride flag is false.
        setTitle(AddressBean.getTitle(
            addressType,
            carpoolRequest?.requestType is InstantRideRequest
        ))

        if (savedInstanceState == null) {
            // Pickup and dropoff get the carpool request fragment; every other type gets the
            // general one.
            val fragment = if (addressType == AddressBean.AddressType.PICKUP || addressType == AddressBean.AddressType.DROPOFF) AddressAutocompleteCarpoolRequestFragment.newInstance(addressType, carpoolRequest)
                           else AddressAutocompleteFragment.create(addressType, carpoolRequest)

            supportFragmentManager.beginTransaction()
                .add(R.id.content, fragment)
                .commit()
        }
    }

}
