package popups

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import fr.belsavel.belsavel.R

/**
 * Explains the copilot screen: follow the trip, check the ticket together, stop it at the end.
 */
class InfoDialog : DialogFragment() {

    companion object {
        fun create(): InfoDialog = InfoDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.copilot_info_dialog_title)
            .setMessage(R.string.copilot_info_dialog_message)
            .setPositiveButton(R.string.ok, null)
            .create()
}
