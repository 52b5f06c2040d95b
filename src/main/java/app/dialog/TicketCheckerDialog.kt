package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import fr.belsavel.belsavel.R
import listener.DialogListener
import match.MatchBean

/**
 * The dialogs of the ticket check and of the copilot, told apart by their key: leaving the check
 * or the carpool ("abort_ticket_checker", "abort_copilot", with a confirm and a cancel button), and
 * the errors ("error_*", with one button). A main and a secondary text, when given, replace the
 * title and the message. Closing it any other way than confirming reports onCancel.
 */
class TicketCheckerDialog : DialogFragment() {
    private var listener: DialogListener? = null

    fun setListener(listener: DialogListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val key = args.getString(KEY_KEY).orEmpty()
        val match = BundleCompat.getParcelable(args, KEY_MATCH, MatchBean::class.java)
        val builder = AlertDialog.Builder(requireContext())
        val isAbort = key.startsWith("abort")
        builder.setTitle(args.getString(KEY_MAIN_TEXT) ?: getString(if (isAbort) R.string.ticket_checker_dialog_abort_title else R.string.title_error))
        builder.setMessage(args.getString(KEY_SECONDARY_TEXT) ?: getString(messageFor(key, match)))
        if (isAbort) {
            builder.setPositiveButton(R.string.ticket_checker_dialog_abort_confirm) { _, _ -> listener?.onConfirm() }
            builder.setNegativeButton(R.string.ticket_checker_dialog_abort_cancel) { _, _ -> listener?.onCancel() }
        } else {
            builder.setPositiveButton(android.R.string.ok) { _, _ -> listener?.onConfirm() }
        }
        return builder.create()
    }

    private fun messageFor(key: String, match: MatchBean?): Int = when (key) {
        "abort_ticket_checker" -> R.string.ticket_checker_dialog_abort_message
        // The carpooler met is the driver when the user is the passenger, and the other way round.
        "abort_copilot" -> if (match?.matchWith == MatchBean.MatchRole.driver) {
            R.string.ticket_checker_dialog_abort_copilot_driver_message
        } else {
            R.string.ticket_checker_dialog_abort_copilot_passenger_message
        }
        "error_driver_location" -> R.string.ticket_checker_error_dialog_driver_location_message
        "error_driver_stopped" -> R.string.ticket_checker_error_dialog_driver_stopped_message
        "error_passenger_location" -> R.string.ticket_checker_error_dialog_passenger_location_message
        "error_passenger_identity_document" -> R.string.ticket_checker_reason_identity_document_required
        "error_nearby_location" -> R.string.ticket_checker_error_dialog_nearby_location_message
        else -> R.string.ticket_checker_error_dialog_other_message
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    companion object {
        private const val KEY_KEY = "key"
        private const val KEY_MATCH = "match"
        private const val KEY_MAIN_TEXT = "main_text"
        private const val KEY_SECONDARY_TEXT = "secondary_text"

        fun create(key: String, match: MatchBean, mainText: String? = null, secondaryText: String? = null): TicketCheckerDialog =
            TicketCheckerDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_KEY, key)
                    putParcelable(KEY_MATCH, match)
                    putString(KEY_MAIN_TEXT, mainText)
                    putString(KEY_SECONDARY_TEXT, secondaryText)
                }
            }
    }
}
