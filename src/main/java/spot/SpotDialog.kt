/*
 * Builds a two-button alert from arguments that newInstance stores in a Bundle and onCreateDialog
 * reads back by the same keys, so the keys in both methods must match; the positive button opens a
 * LocationDialog for the stored position on the parent fragment manager.
 */
package spot

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.dialog.LocationDialog
import com.google.android.gms.maps.model.LatLng
import fr.belsavel.belsavel.R
import match.MatchBean

/**
 * Describes a meeting spot of the match (its address and how to find it), with the wording of
 * the viewer's role; the spot can then be located on a map.
 */
class SpotDialog : DialogFragment() {

    companion object {
        /**
         * Arguments rather than constructor fields let the system recreate the dialog with its
         * data; the role is stored by its enum name.
         */
        fun newInstance(address: String, description: String, latLng: LatLng, role: MatchBean.MatchRole): SpotDialog {
            val dialog = SpotDialog()
            val args = Bundle()
            args.putString("extra_address", address)
            args.putString("extra_description", description)
            args.putParcelable("extra_lat_lng", latLng)
            args.putString("extra_role", role.name)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // A missing address becomes empty text, and a missing position leaves the maps button
        // doing nothing.
        val address = args.getString("extra_address") ?: ""
        @Suppress("DEPRECATION")
        val latLng = args.getParcelable<LatLng>("extra_lat_lng")
        // Any role other than driver, or a missing one, gets the passenger title.
        val title = if (args.getString("extra_role") == MatchBean.MatchRole.driver.name) {
            R.string.spot_dialog_title_driver
        } else {
            R.string.spot_dialog_title_passenger
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(address + "\n\n" + args.getString("extra_description"))
            .setPositiveButton(R.string.location_dialog_open_maps) { _, _ ->
                latLng?.let { LocationDialog.newInstance(address, it).show(parentFragmentManager, "dialog") }
            }
            .setNegativeButton(R.string.ok, null)
            .create()
    }
}
