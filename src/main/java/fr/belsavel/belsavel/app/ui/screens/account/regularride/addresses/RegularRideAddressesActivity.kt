/*
 * Hosts RegularRideAddressesFragment under the personalize addresses title.
 */
package fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class RegularRideAddressesActivity : BaseActivity() {

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)

        setTitle(R.string.belsavel_regular_personalize_addresses_title)

        // After a recreation the FragmentManager restores the existing fragment, so adding it only
        // on first creation avoids a second copy.
        if (saveInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, RegularRideAddressesFragment.newInstance())
                    .commit()
        }
    }
}
