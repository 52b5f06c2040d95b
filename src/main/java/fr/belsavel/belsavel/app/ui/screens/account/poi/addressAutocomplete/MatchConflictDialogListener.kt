/*
 * When the match-conflict dialog is confirmed, returns the conflicting match id under
 * "extra_match_id" to the fragment's activity as a RESULT_OK result and finishes the activity, as
 * the registered-invite path does.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import fr.belsavel.belsavel.app.exceptions.MatchConflictException
import listener.DialogListener

internal class MatchConflictDialogListener(private val fragment: AddressAutocompleteCarpoolRequestFragment, private val matchConflict: MatchConflictException) : DialogListener {
    override fun onConfirm() {
        val bundle = Bundle()
        bundle.putString("extra_match_id", matchConflict.matchId)
        val data = Intent()
        data.putExtras(bundle)

        fragment.activity?.setResult(Activity.RESULT_OK, data)
        fragment.activity?.finish()
    }
}
