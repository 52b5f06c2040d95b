/*
 * Shows the address map screen for the address type passed in the intent, titled from that type.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.addressMap

import android.os.Bundle
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import address.Address as AddressBean
import address.Address.AddressType
import fr.belsavel.belsavel.app.ui.BaseActivity

class AddressMapActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra must be present; a missing one gives null and the cast throws.
        val kind = IntentCompat.getParcelableExtra(intent, AddressBean.KEY_ADDRESS_TYPE, AddressType::class.java) as AddressType
        setTitle(AddressBean.getTitle(kind))

        // Added only on first creation; on recreation the restored fragment is reused.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content,
                            AddressMapFragment.newInstance(kind))
                    .commit()
        }
    }
}
