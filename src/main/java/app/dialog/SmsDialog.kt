/*
 * Shows an SMS text read-only and lets the user copy it to the clipboard. The text goes from
 * newInstance through the fragment arguments to message in onCreate. onViewCreated wires the close
 * and copy buttons to onClick, then writes the text into the view via bindMessage. Copying keeps
 * the dialog open and shows a styled toast, while close or a touch outside dismisses it. Unlike
 * the other dialogs here, it extends DialogFragment directly and has no listener.
 */
package app.dialog

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.date.ToastUtils
import app.ui.binding.SmsBinding
import fr.belsavel.belsavel.R

class SmsDialog : DialogFragment(), View.OnClickListener {
    companion object {
        fun newInstance(textMessage: String): SmsDialog {
            val fragment = SmsDialog()
            val args = Bundle()
            args.putString("extra_text_message", textMessage)
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: SmsBinding? = null
    /**
     * Starts empty, but onCreate replaces it with the argument, which is null if the key is
     * absent.
     */
    private var message: String? = ""

    private fun bindMessage() {
        requireBinding.textMessage.setText(message)
        requireBinding.textMessage.setEditable(false)
    }

    private val requireBinding: SmsBinding
        get() = binding!!

    private fun copyToClipboard() {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip carries the label "SMS" and the stored message, not the view's current text.
        val clip = ClipData.newPlainText("SMS", message)
        clipboard.setPrimaryClip(clip)
        // ToastUtils.style receives the toast before show, so the toast's look is set by that
        // helper.
        ToastUtils.style(
            Toast.makeText(context, "SMS copied to clipboard!", Toast.LENGTH_SHORT)
        ).show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            requireBinding.closeButton.id -> {
                dismiss()
            }
            requireBinding.copyButton.id -> {
                copyToClipboard()
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog)
        message = arguments?.getString("extra_text_message")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SmsBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            dimAmount = 0.5f
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
        // Only the transparent inset background is set here; unlike the other dialogs, no soft
        // input mode is applied.
        dialog?.window?.apply {
            setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), resources.getDimensionPixelSize(R.dimen.dp_16)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.closeButton.setOnClickListener(this)
        requireBinding.copyButton.setOnClickListener(this)
        bindMessage()
    }

}
