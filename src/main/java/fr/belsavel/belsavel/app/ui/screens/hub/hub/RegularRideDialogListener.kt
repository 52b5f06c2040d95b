/*
 * Confirm handler for HubFragment's ride distance error dialog. Confirming opens
 * RegularRideActivity using that fragment's context.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.hub

import listener.DialogListener
import android.content.Intent
import fr.belsavel.belsavel.app.ui.screens.account.regularride.regularride.RegularRideActivity

class RegularRideDialogListener(
    private val fragment: HubFragment
): DialogListener {

    override fun onConfirm() {
        fragment.startActivity(Intent(fragment.requireContext(), RegularRideActivity::class.java))
    }
}
