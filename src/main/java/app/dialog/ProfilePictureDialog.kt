/*
 * Asks the user to confirm or cancel an action while showing their own profile picture.
 * onViewCreated attaches both buttons to onClick and starts loadPicture. loadPicture reads the
 * profile from userMeRepository in a coroutine and hands its picture URL and gender to
 * imageManager. Each button dismisses the dialog first and then reports onCancel or onConfirm to
 * the listener set by setListener, while touching outside only dismisses it. imageManager and
 * userMeRepository must be assigned before the view is created.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import analytics.ImageManager
import app.data.LocalStore
import app.ui.binding.DialogProfilePictureBinding
import listener.DialogListener
import androidx.lifecycle.lifecycleScope
import fr.belsavel.belsavel.R
import kotlinx.coroutines.launch

class ProfilePictureDialog : BaseDialogFragment(), View.OnClickListener {
    companion object {
        fun newInstance(): ProfilePictureDialog {
            return ProfilePictureDialog()
        }
    }

    lateinit var imageManager: ImageManager
    lateinit var userMeRepository: LocalStore

    private var binding: DialogProfilePictureBinding? = null
    private var listener: DialogListener? = null

    private val requireBinding: DialogProfilePictureBinding
        get() = binding!!

    /**
     * Runs in the fragment's lifecycleScope, so the load is cancelled when the fragment is
     * destroyed.
     */
    private fun loadPicture() {
        lifecycleScope.launch {
            // If loadMatch fails, getOrNull gives null, and loadProfilePicture is then called with
            // a null URL and a null gender.
            val profile = userMeRepository.loadMatch(false).getOrNull()
            imageManager.loadProfilePicture(profile?.pictureUrl, requireBinding.pictureImageView, profile?.gender)
        }
    }

    fun setListener(listener: DialogListener?) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        // v is nullable here, so a null view falls to the empty else branch.
        when (v?.id) {
            requireBinding.cancelButton.id -> {
                dismiss()
                listener?.onCancel()
            }
            requireBinding.confirmButton.id -> {
                dismiss()
                listener?.onConfirm()
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogProfilePictureBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the views can be released; requireBinding throws until onCreateView runs
        // again.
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
        dialog?.window?.apply {
            // A transparent background inset by the dp_16 dimension on every side keeps the
            // full-width window off the screen edges.
            setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), resources.getDimensionPixelSize(R.dimen.dp_16)))
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.cancelButton.setOnClickListener(this)
        requireBinding.confirmButton.setOnClickListener(this)
        loadPicture()
    }

}
