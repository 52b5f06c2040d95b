/*
 * Shows a mobility package and, for a user with an active subscription, its price, full price and
 * end date in a full-width dimmed dialog. newInstance packs the package and user as parcelables,
 * onCreate reads them back, and onViewCreated fills the views once the binding exists. The binding
 * is valid only between onCreateView and onDestroyView. Closing dismisses the dialog and then
 * calls onCancel on the listener.
 */
package app.dialog

import mobility.MobilityPackage
import user.UserBean
import app.date.CurrencyFormatter
import app.date.DateUtils
import app.ui.binding.DialogMobilityPackageBinding
import listener.DialogListener
import fr.belsavel.belsavel.R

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

class MobilityPackageDialogFragment : BaseDialogFragment() {

    /**
     * Both formatters must be assigned before onViewCreated when the user has an active
     * subscription, otherwise populateViews throws UninitializedPropertyAccessException.
     */
    lateinit var currencyUtils: CurrencyFormatter
    lateinit var dateUtils: DateUtils
    private var binding: DialogMobilityPackageBinding? = null
    private var mobilityPackage: MobilityPackage? = null
    private var user: UserBean? = null
    private var listener: DialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_DialogFragment)

        // Without arguments both fields stay null and populateViews changes nothing.
        arguments?.let {
            mobilityPackage = BundleCompat.getParcelable(it, EXTRA_TRANSIT_RESOURCE_MOBILITY_PACKAGE, MobilityPackage::class.java)
            user = BundleCompat.getParcelable(it, EXTRA_USER, UserBean::class.java)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMobilityPackageBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Same window setup as the match dialog: full width, content height, half-strength dim,
        // and a transparent inset background of standard_1 acting as margin.
        dialog?.window?.apply {
            attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                dimAmount = 0.5f
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
        }

        // Set a margin on the dialog
        dialog?.window?.apply {
            setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), resources.getDimensionPixelSize(R.dimen.standard_1)))
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.closeButton.setOnClickListener(::onCloseClicked)

        populateViews()
    }

    private fun populateViews() {
        // A missing package leaves the name view as inflated.
        mobilityPackage?.let { binding!!.nameTextView.text = it.name }

        // takeIf returns null when hasActiveSubscription is false, so none of the three price and
        // date views are filled.
        user?.takeIf { it.hasActiveSubscription() }?.let { user ->
            binding!!.priceTextView.text = currencyUtils.format("EUR", user.subscriptionPrice ?: 0.0)
            // Prefixing "/ " makes the full price read as a suffix to the price above, for example
            // "/ 10,00 €" depending on the formatter's locale.
            binding!!.fullPriceTextView.text = String.format("/ %s", currencyUtils.format("EUR", user.subscriptionFullPrice ?: 0.0))
            // The end date goes through formatFullDate before being put into the resource string.
            binding!!.endDateTextView.text = getString(R.string.message_subscription_changed_end_date, dateUtils.formatFullDate(user.subscriptionEndDate))
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
        // Dismisses first, then reports a cancel; nothing happens on the listener side if none is
        // set.
        listener?.onCancel()
    }

    companion object {

        const val EXTRA_TRANSIT_RESOURCE_MOBILITY_PACKAGE = "extra_transit_resource_mobility_package_bean"
        const val EXTRA_USER = "extra_user"

        /**
         * Unlike the match dialog, both arguments are non-null here, though populateViews still
         * guards against their absence.
         */
        fun newInstance(userBean: UserBean, mobilityPackageBean: MobilityPackage): MobilityPackageDialogFragment {
            return MobilityPackageDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_TRANSIT_RESOURCE_MOBILITY_PACKAGE, mobilityPackageBean)
                    putParcelable(EXTRA_USER, userBean)
                }
            }
        }
    }
}
