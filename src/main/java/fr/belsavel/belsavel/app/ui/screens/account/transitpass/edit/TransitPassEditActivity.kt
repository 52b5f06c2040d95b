/*
 * Reads the transit pass from the launching intent, titles the screen after it and hosts its edit
 * fragment in the content container. If the extra is missing, no title is set and no fragment is
 * added.
 */
package fr.belsavel.belsavel.app.ui.screens.account.transitpass.edit

import android.os.Bundle
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import transitpass.TransitPassResource

class TransitPassEditActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IntentCompat.getParcelableExtra(
            intent, "extra_transit_pass_resource_bean", TransitPassResource::class.java
        )?.let { travelPass ->
            title = if (travelPass.authMethod == TransitPassResource.AuthMethod.webview) {
                getString(R.string.communication)
            } else {
                travelPass.name!!
            }
            // The fragment is added only on first creation, because after recreation the fragment
            // manager restores it and adding again would stack a second copy.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().add(
                    R.id.content, TransitPassEditFragment.newInstance(travelPass)
                ).commit()
            }
        }
    }
}
