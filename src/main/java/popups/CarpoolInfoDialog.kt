/*
 * Shows an alert dialog listing a match's details, one per line. create() stores the match in the
 * fragment's arguments, and onCreateDialog reads it back from there, so the dialog can rebuild its
 * text after the fragment is recreated.
 */
package popups

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import fr.belsavel.belsavel.R
import match.MatchBean
import java.text.DateFormat

/**
 * The driver's summary of the carpool: the passenger, the seats taken, the pickup time and
 * what the driver earns.
 */
class CarpoolInfoDialog : DialogFragment() {

    companion object {
        fun create(match: MatchBean?): CarpoolInfoDialog {
            val dialog = CarpoolInfoDialog()
            val args = Bundle()
            args.putParcelable("extra_match", match)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // create() accepts a null match; it then leaves the message empty, and only the title and
        // the OK button show.
        val match = BundleCompat.getParcelable(requireArguments(), "extra_match", MatchBean::class.java)
        val lines = ArrayList<String>()
        if (match != null) {
            match.passenger?.let { lines.add(it.displayName) }
            lines.add(getString(R.string.carpool_info_dialog_seats, match.seatCount))
            match.expectedPickupTime?.let {
                lines.add(getString(R.string.carpool_info_dialog_pickup, DateFormat.getTimeInstance(DateFormat.SHORT).format(it)))
            }
            // A NaN benefit stands for none known and adds no line; otherwise it gets two
            // decimals, e.g. 3.5 shows as 3.50 in an English locale.
            if (!match.driverBenefit.isNaN()) {
                lines.add(getString(R.string.carpool_info_dialog_benefit, String.format("%.2f", match.driverBenefit), match.currency))
            }
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.carpool_info_dialog_title)
            .setMessage(lines.joinToString("\n"))
            .setPositiveButton(R.string.ok, null)
            .create()
    }
}
