/*
 * Builds a titled bottom sheet with two full-width buttons entirely in code, from string resource
 * ids kept in its arguments. newInstance stores the title, the two labels and the cancelable flag;
 * onCreate applies the flag and onCreateView lays out the views. A click hands FIRST or SECOND to
 * the listener given by setListener, then dismisses the sheet. The listener is a plain field, not
 * an argument, so after the system recreates the sheet it stays null until setListener is called
 * again.
 */
package bottomsheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import app.dialog.AlertDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import listener.DialogListener

/**
 * A bottom sheet with a title and two choices. The chosen one reaches the listener as FIRST or
 * SECOND, then the sheet closes.
 */
class ChoiceBottomSheet : BottomSheetDialogFragment() {

    private var listener: DialogListener? = null

    fun setListener(listener: DialogListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments without the flag give a cancelable sheet.
        isCancelable = requireArguments().getBoolean(KEY_CANCELABLE, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // This is 16 dp in pixels: at density 2.0 the padding is 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        val title = TextView(context)
        title.setText(requireArguments().getInt(KEY_TITLE))
        layout.addView(title)
        // Pairs each label key with the kind it reports, so the first button, placed above the
        // second, reports FIRST.
        for ((resKey, kind) in listOf(KEY_FIRST to AlertDialogFragment.Action.ActionKind.FIRST,
                                      KEY_SECOND to AlertDialogFragment.Action.ActionKind.SECOND)) {
            val button = MaterialButton(context)
            button.setText(requireArguments().getInt(resKey))
            button.setOnClickListener {
                // With no listener set, a click only closes the sheet.
                listener?.onActionSelected(kind)
                dismiss()
            }
            layout.addView(button, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                             LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        return layout
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_FIRST = "first"
        private const val KEY_SECOND = "second"
        private const val KEY_CANCELABLE = "cancelable"

        fun newInstance(titleResId: Int, firstResId: Int, secondResId: Int, isCancelable: Boolean): ChoiceBottomSheet {
            return ChoiceBottomSheet().apply {
                arguments = bundleOf(KEY_TITLE to titleResId, KEY_FIRST to firstResId,
                                     KEY_SECOND to secondResId, KEY_CANCELABLE to isCancelable)
            }
        }
    }
}
