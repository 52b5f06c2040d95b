package listener

import app.dialog.AlertDialogFragment

/**
 * Receives the answer of a dialog. Each dialog reports only the answers it offers, so every
 * callback does nothing unless overridden.
 */
interface DialogListener {
    /** The confirm (positive) button was pressed. */
    fun onConfirm() {}

    /** The dialog was closed without confirming. */
    fun onCancel() {}

    /** One of the dialog's actions was chosen, [position] giving its place in the list. */
    fun onActionSelected(position: AlertDialogFragment.Action.ActionKind) {}
}
