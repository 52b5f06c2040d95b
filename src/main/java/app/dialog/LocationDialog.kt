/*
 * Shows an address passed in the arguments with a LatLng, and offers to open that point in another
 * app through a geo: URI. Both values are read back from the arguments when the dialog is built. A
 * missing LatLng makes the open button do nothing.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.gms.maps.model.LatLng
import fr.belsavel.belsavel.R

/**
 * Shows the address of a map point and offers to open it in a maps application.
 */
class LocationDialog : DialogFragment() {

    companion object {
        /**
         * Storing the values as arguments lets them survive the fragment being recreated.
         */
        fun newInstance(address: String, latLng: LatLng): LocationDialog {
            val dialog = LocationDialog()
            val args = Bundle()
            args.putString("extra_address", address)
            args.putParcelable("extra_lat_lng", latLng)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val address = requireArguments().getString("extra_address")
        // The untyped getParcelable is deprecated on newer platform levels but still returns the
        // LatLng.
        @Suppress("DEPRECATION")
        val latLng = requireArguments().getParcelable<LatLng>("extra_lat_lng")
        return AlertDialog.Builder(requireContext())
            .setMessage(address)
            .setPositiveButton(R.string.location_dialog_open_maps) { _, _ -> latLng?.let { openInMaps(it, address) } }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    private fun openInMaps(latLng: LatLng, label: String?) {
        // For 48.85, 2.35 and the label "Gare", this gives geo:48.85,2.35?q=48.85,2.35(Gare).
        // Uri.encode escapes spaces and parentheses in the label, and a null label leaves the
        // parentheses empty.
        val uri = Uri.parse("geo:${latLng.latitude},${latLng.longitude}?q=${latLng.latitude},${latLng.longitude}(${Uri.encode(label ?: "")})")
        try {
            // The intent is sent without a chooser, so when no app handles the URI the catch below
            // ends the call.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No maps application installed: the address stays shown in the dialog only.
        }
    }
}
