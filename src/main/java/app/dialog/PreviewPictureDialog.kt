/*
 * Shows one picture in a full-width dimmed dialog. The picture string is saved in the arguments by
 * newInstance and read back in onCreate. onViewCreated wires both the image and the confirm button
 * to onClick, then calls refreshUI to load the picture. Tapping confirm closes the dialog and then
 * calls the listener's onConfirm, while tapping the picture or touching outside only closes it.
 * imageManager and recordSessionUtils must be assigned before the view is created.
 */
package app.dialog

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import analytics.ImageManager
import app.date.AnalyticsSession
import app.date.Logger
import app.ui.binding.PreviewPictureBinding
import listener.DialogListener
import fr.belsavel.belsavel.R

class PreviewPictureDialog : BaseDialogFragment(), View.OnClickListener {
    companion object {
        /**
         * A null url is stored as it is, and the dialog then opens with no picture loaded.
         */
        fun newInstance(url: String?): PreviewPictureDialog {
            val fragment = PreviewPictureDialog()
            val args = Bundle()
            args.putString("extra_picture", url)
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var imageManager: ImageManager
    lateinit var recordSessionUtils: AnalyticsSession

    private var binding: PreviewPictureBinding? = null
    private var listener: DialogListener? = null
    private var url: String? = null

    /**
     * Valid only between onCreateView and onDestroyView; read outside that window, the !! throws.
     */
    private val requireBinding: PreviewPictureBinding
        get() = binding!!

    private fun refreshUI() {
        Logger.log("Rideshare", "PreviewPictureDialog.refreshUI() $url")
        // Remote pictures go through the image manager, anything else is read as a URI
        if (url != null && url!!.startsWith("http")) {
            imageManager.loadImage(url!!, requireBinding.pictureImageView)
        } else {
            url?.let { requireBinding.pictureImageView.setImageURI(Uri.parse(it)) }
        }
    }

    fun setListener(listener: DialogListener?) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        when (v.id) {
            requireBinding.confirmButton.id -> {
                // The dialog is dismissed before onConfirm runs, so the listener is called after
                // dismissal has begun.
                dismiss()
                listener?.onConfirm()
            }
            requireBinding.pictureImageView.id -> {
                dismiss()
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog)
        url = arguments?.getString("extra_picture")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PreviewPictureBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the views be released; requireBinding then throws until the
        // next onCreateView.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Window sizing is applied in onStart, once the dialog window exists: full width, height
        // of the content, and the background dimmed by half.
        dialog?.window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            dimAmount = 0.5f
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
        dialog?.window?.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recordSessionUtils.occludeSensitiveView(requireBinding.pictureImageView)
        requireBinding.confirmButton.setOnClickListener(this)
        requireBinding.pictureImageView.setOnClickListener(this)
        refreshUI()
    }

}
