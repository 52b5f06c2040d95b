package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import listener.DialogListener

/**
 * Alert with a title, a message and an icon, each optional. Without actions it has a confirm
 * button (OK unless another text is given) and, when a cancel text is given, a cancel button.
 * With actions (up to three string resources) their buttons replace these, and the choice reaches
 * the listener as [Action.ActionKind] in list order. Closing it otherwise reports onCancel.
 */
class AlertDialogFragment : DialogFragment() {
    private var listener: DialogListener? = null

    fun setListener(listener: DialogListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
        val title = args.getString(KEY_TITLE) ?: args.getInt(KEY_TITLE_RES).takeIf { it != 0 }?.let { getString(it) }
        val message = args.getString(KEY_MESSAGE) ?: args.getInt(KEY_MESSAGE_RES).takeIf { it != 0 }?.let { getString(it) }
        title?.let { builder.setTitle(it) }
        message?.let { builder.setMessage(it) }
        args.getInt(KEY_ICON).takeIf { it != 0 }?.let { builder.setIcon(it) }
        val actions = args.getIntegerArrayList(KEY_ACTIONS)
        if (actions.isNullOrEmpty()) {
            builder.setPositiveButton(args.getInt(KEY_POSITIVE).takeIf { it != 0 } ?: android.R.string.ok) { _, _ ->
                listener?.onConfirm()
            }
            args.getInt(KEY_NEGATIVE).takeIf { it != 0 }?.let { text ->
                builder.setNegativeButton(text) { _, _ -> listener?.onCancel() }
            }
        } else {
            builder.setPositiveButton(actions[0]) { _, _ -> listener?.onActionSelected(Action.ActionKind.FIRST) }
            actions.getOrNull(1)?.let { text ->
                builder.setNegativeButton(text) { _, _ -> listener?.onActionSelected(Action.ActionKind.SECOND) }
            }
            actions.getOrNull(2)?.let { text ->
                builder.setNeutralButton(text) { _, _ -> listener?.onActionSelected(Action.ActionKind.THIRD) }
            }
        }
        isCancelable = args.getBoolean(KEY_CANCELABLE)
        return builder.create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    class Action {
        /** Position of the chosen action in the list given to [newInstance]. */
        enum class ActionKind { FIRST, SECOND, THIRD }
    }

    companion object {
        private const val KEY_TITLE_RES = "title_res"
        private const val KEY_MESSAGE_RES = "message_res"
        private const val KEY_CANCELABLE = "cancelable"
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_ICON = "icon"
        private const val KEY_POSITIVE = "positive"
        private const val KEY_NEGATIVE = "negative"
        private const val KEY_ACTIONS = "actions"

        /**
         * A text given as a string is shown instead of the resource of the same place.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            titleResId: Int = 0,
            messageResId: Int = 0,
            isCancelable: Boolean = true,
            title: String? = null,
            message: String? = null,
            iconResId: Int = 0,
            positiveResId: Int = 0,
            negativeResId: Int = 0,
            actions: List<Int>? = null,
        ): AlertDialogFragment {
            return AlertDialogFragment().apply {
                arguments = bundleOf(
                    KEY_TITLE_RES to titleResId,
                    KEY_MESSAGE_RES to messageResId,
                    KEY_CANCELABLE to isCancelable,
                    KEY_TITLE to title,
                    KEY_MESSAGE to message,
                    KEY_ICON to iconResId,
                    KEY_POSITIVE to positiveResId,
                    KEY_NEGATIVE to negativeResId,
                    KEY_ACTIONS to actions?.let { ArrayList(it) },
                )
            }
        }
    }
}
