/*
 * Two extension functions build and show a one-button AlertDialog: one from any Context with
 * default text, one from a Fragment using string resource ids.
 */
package com.ixsafen.android.sdk.capture.utils

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import fr.belsavel.belsavel.R

/**
 * Extension function to show a generic error dialog on [Context].
 * The dialog shows the given title and message with an OK button that dismisses it.
 */
internal fun Context.showErrorDialog(
        title: String = getString(R.string.ixsafen_generic_error_network_title),
        message: String = getString(R.string.ixsafen_generic_error_network_detail)
) {
    // The default title and message are read from resources only when the caller leaves them out.
    AlertDialog.Builder(this)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(R.string.ixsafen_ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .create()
            .show()
}

/**
 * A null message or title id passes null to the builder instead of looking up a string. The button
 * hands the dialog to positiveButtonAction, which does nothing by default.
 */
internal fun Fragment.showErrorDialog(@StringRes messageResId: Int? = null,
                                      @StringRes titleResId: Int? = null,
                                      @StringRes buttonTextResId: Int = R.string.ixsafen_ok,
                                      cancelable: Boolean = true,
                                      positiveButtonAction: (DialogInterface) -> Unit = {},
) {
    // requireContext throws if the fragment is not attached, so call this only while it is.
    AlertDialog.Builder(requireContext())
            .setMessage(messageResId?.let(::getString))
            .setCancelable(cancelable)
            .setTitle(titleResId?.let(::getString))
            .setPositiveButton(buttonTextResId) { dialog: DialogInterface, _: Int ->
                positiveButtonAction(dialog)
            }
            .create()
            .show()
}
