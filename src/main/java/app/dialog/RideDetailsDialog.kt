/*
 * Shows the departure time, origin name and destination name of one ride. The ride is passed in as
 * a Parcelable by newInstance and read back in onCreate. onViewCreated wires the close and confirm
 * buttons to onClick, then updateUI fills the three text views. Confirm only calls the listener's
 * onConfirm and leaves the dialog open, while close goes through the overridden dismiss, which
 * also calls onCancel. Touching outside the dialog does not close it, and dateUtils must be
 * assigned before the view is created.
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
import androidx.core.os.BundleCompat
import app.date.DateUtils
import app.ride.RideBean
import app.ui.binding.RideDetailsBinding
import listener.DialogListener
import fr.belsavel.belsavel.R

class RideDetailsDialog : BaseDialogFragment(), View.OnClickListener {
    companion object {
        fun newInstance(ride: RideBean?): RideDetailsDialog {
            val fragment = RideDetailsDialog()
            // With a null ride no arguments are set, so onCreate leaves ride null and updateUI
            // writes nothing, and the layout keeps its default texts.
            if (ride != null) {
                val args = Bundle()
                args.putParcelable("extra_ride", ride)
                fragment.arguments = args
            }
            return fragment
        }
    }

    lateinit var dateUtils: DateUtils

    private var binding: RideDetailsBinding? = null
    private var listener: DialogListener? = null

    private var ride: RideBean? = null

    private fun updateUI() {
        ride?.let {
            // expectedDepartureTime must be non-null whenever a ride is present; the !! throws
            // otherwise.
            requireBinding.dateTextView.text = dateUtils.formatTime(it.expectedDepartureTime!!)
            requireBinding.originTextView.text = it.originPoi?.name
            requireBinding.destinationTextView.text = it.destinationPoi?.name
        }
    }

    private val requireBinding: RideDetailsBinding
        get() = binding!!

    fun setListener(listener: DialogListener?) {
        this.listener = listener
    }

    /**
     * Every call to dismiss, whether from the close button or from other code, notifies onCancel
     * after the dialog is dismissed.
     */
    override fun dismiss() {
        super.dismiss()
        this.listener?.onCancel()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            requireBinding.confirmButton.id -> {
                // Unlike close, confirm does not dismiss, so onCancel is not sent and the dialog
                // stays open after onConfirm.
                listener?.onConfirm()
            }
            requireBinding.closeButton.id -> {
                dismiss()
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog)
        arguments?.apply {
            // BundleCompat reads the Parcelable with an explicit class and gives null when the key
            // is missing.
            ride = BundleCompat.getParcelable(this, "extra_ride", RideBean::class.java)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RideDetailsBinding.inflate(inflater, container, false)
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
        dialog?.window?.apply {
            setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), resources.getDimensionPixelSize(R.dimen.dp_16)))
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.closeButton.setOnClickListener(this)
        requireBinding.confirmButton.setOnClickListener(this)
        updateUI()
    }

}
