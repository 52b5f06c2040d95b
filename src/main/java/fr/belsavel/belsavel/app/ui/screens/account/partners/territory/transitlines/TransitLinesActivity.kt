/*
 * Hosts TransitLinesFragment in the content container and passes on the partner uuid received in
 * the launching intent under CompanyInfo.KEY_PARTNER_UUID.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import model.CompanyInfo

class TransitLinesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val partnerUuid = intent.getStringExtra(CompanyInfo.KEY_PARTNER_UUID)

        title = getString(R.string.title_activity_transit_lines)

        // On recreation the fragment manager restores the earlier fragment, so adding it only on
        // first creation avoids a duplicate.
        if (savedInstanceState == null) {

            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.content,

                    TransitLinesFragment
                        .newInstance(
                            partnerUuid
                        ),

                    )
                .commit()

        }

    }

}
