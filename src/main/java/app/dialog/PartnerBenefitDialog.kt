/*
 * Shows a single CompanyListItem passed in the arguments: its title, its description, and its icon
 * tinted with the color argument. A scan button is offered only for parking and transit-pass
 * items. onCreate reads the item, and onViewCreated wires both buttons and binds the item. Each
 * button dismisses before telling the DialogListener. Dismissing by touching outside makes no
 * listener call, since only the buttons notify.
 */
package app.dialog

import fr.belsavel.belsavel.R
import app.model.CompanyListItem
import app.ui.binding.PartnerBenefitBinding
import listener.DialogListener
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
import androidx.fragment.app.DialogFragment

class PartnerBenefitDialog : DialogFragment(), View.OnClickListener {

    companion object {
        private const val COLOR = "color"

        /**
         * The item travels as a Parcelable under CompanyListItem.EXTRA_KEY and the tint as an int
         * under COLOR, so both survive recreation.
         */
        fun newInstance(partnerBenefitBean: CompanyListItem, color: Int): PartnerBenefitDialog = PartnerBenefitDialog().apply {
            arguments = Bundle().apply { putParcelable(CompanyListItem.EXTRA_KEY, partnerBenefitBean); putInt(COLOR, color) }
        }
    }

    private var _binding: PartnerBenefitBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding: PartnerBenefitBinding get() = _binding!!
    private var partnerBenefit: CompanyListItem? = null
    private var listener: DialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.ThemeDialog)
        // BundleCompat reads the Parcelable with its class on API levels that support the typed
        // call. A missing item leaves partnerBenefit null, and bindBenefit then fills nothing from
        // it.
        arguments?.run { partnerBenefit = BundleCompat.getParcelable(this, CompanyListItem.EXTRA_KEY, CompanyListItem::class.java) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = PartnerBenefitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // Full-width window with a half-strength dim; the transparent InsetDrawable gives a
        // base_24 margin around the content.
        dialog?.window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            dimAmount = 0.5f
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }

        dialog?.window?.run {
            setBackgroundDrawable(
                InsetDrawable(ColorDrawable(Color.TRANSPARENT), resources.getDimensionPixelSize(R.dimen.base_24))
            )
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            confirmButton.setOnClickListener(this@PartnerBenefitDialog)
            scanQrCode.setOnClickListener(this@PartnerBenefitDialog)
        }
        bindBenefit()
    }

    private fun bindBenefit() {
        // With no item, or when not added, the views keep their layout defaults.
        if (isAdded) {
            partnerBenefit?.run {
                // Only parking and transit_pass items can be scanned; every other type hides the
                // button, so onConfirm can only come from those two types.
                binding.scanQrCode.visibility = if (type == CompanyListItem.ItemType.parking || type == CompanyListItem.ItemType.transit_pass) View.VISIBLE else View.GONE
                binding.title.text = title
                binding.description.text = description

                binding.image.setImageResource(iconRes)
                // Tints the icon with the COLOR argument. getInt gives 0 when the key is absent,
                // and TRANSPARENT is used only when there are no arguments at all.
                binding.image.setColorFilter(arguments?.getInt(COLOR) ?: Color.TRANSPARENT)
            }
        }
    }

    fun setListener(confirmationListener: DialogListener?) {
        listener = confirmationListener
    }

    override fun onClick(v: View) {
        when(v.id) {
            // The confirm button reports onCancel, while the scan button reports onConfirm.
            // The dialog is dismissed before the listener is called.
            binding.confirmButton.id -> {
                dismiss()
                listener?.onCancel()
            }

            binding.scanQrCode.id -> {
                dismiss()
                listener?.onConfirm()
            }
        }
    }
}
