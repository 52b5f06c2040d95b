/*
 * Recolours an AlertDialog's positive, negative and neutral buttons with the theme's colorPrimary
 * value, and changes nothing when there is no context or the attribute does not resolve.
 */
package app.date

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.TypedValue

object DialogHelper {

    /**
     * Gives the buttons of a shown dialog the theme's primary colour.
     */
    @JvmStatic
    fun styleDialog(context: Context?, dialog: AlertDialog) {
        if (context == null) return
        val typedValue = TypedValue()
        if (!context.theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)) return
        for (button in intArrayOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)) {
            // getButton can give null before the dialog has been shown, so those buttons are
            // skipped.
            dialog.getButton(button)?.setTextColor(typedValue.data)
        }
    }
}
