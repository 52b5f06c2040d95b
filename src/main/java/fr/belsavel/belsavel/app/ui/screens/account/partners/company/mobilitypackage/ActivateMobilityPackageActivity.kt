/*
 * Hosts the mobility package activation screen. It pulls a parcelable MobilityPackage and an
 * optional partner id from the intent and passes both to ActivateMobilityPackageFragment on first
 * creation.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import mobility.MobilityPackage as MobilityPackageResource

class ActivateMobilityPackageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.activate_mobility_package_screen_title)

        // A missing extra falls back to a default-constructed MobilityPackage, so the fragment
        // never receives null here.
        val transitResource = intent.getParcelableExtra<MobilityPackageResource>("extra_transit_resource_mobility_package_bean") ?: MobilityPackageResource()
        // null when no partner id was passed.
        val companyId = intent.getStringExtra("extra_partner_id")

        // Only the first creation adds the fragment; after recreation the restored fragment keeps
        // its own arguments.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.content, ActivateMobilityPackageFragment.newInstance(companyId, transitResource))
                    .commit()
        }
    }

}
