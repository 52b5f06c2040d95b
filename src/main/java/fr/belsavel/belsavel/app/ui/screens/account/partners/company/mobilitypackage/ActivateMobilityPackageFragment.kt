/*
 * Builds the screen from the MobilityPackage in its arguments: its description and one
 * BelsavelFormFieldView per field. Each view shares its FormField object with mobilityPackage. On
 * submit, those same objects, now holding the typed values, go with the partner id to
 * ActivateMobilityPackageViewModel. That view model checks the values and sends them.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ActivateMobilityPackageBinding
import base.BaseFragment
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormFieldView
import mobility.MobilityPackage

/**
 * Subscribes the member to the mobility package of a partner company: shows what the package
 * gives and one field per value the company asks for. Once the server has it, the screen closes
 * with RESULT_OK so that the company screen reloads.
 */
class ActivateMobilityPackageFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * Argument keys; onViewCreated and onClick read the values back from the same bundle.
         */
        private const val EXTRA_PARTNER_ID = "extra_partner_id"
        private const val EXTRA_MOBILITY_PACKAGE = "extra_transit_resource_mobility_package_bean"

        fun newInstance(partnerId: String?, mobilityPackage: MobilityPackage): ActivateMobilityPackageFragment {
            val fragment = ActivateMobilityPackageFragment()
            val args = Bundle()
            args.putString(EXTRA_PARTNER_ID, partnerId)
            // Stored as a Parcelable, so onViewCreated can read it back after the fragment is
            // recreated.
            args.putParcelable(EXTRA_MOBILITY_PACKAGE, mobilityPackage)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null outside the view's lifetime; each binding!! call assumes the view exists.
     */
    private var binding: ActivateMobilityPackageBinding? = null
    /**
     * Set in onViewCreated. onClick reads its fields, and the click listener is attached only
     * after this assignment.
     */
    private lateinit var mobilityPackage: MobilityPackage
    private lateinit var activateViewModel: ActivateMobilityPackageViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivateMobilityPackageBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // BundleCompat reads the parcelable on both older and newer API levels. A missing package
        // falls back to an empty MobilityPackage, which has no fields to show.
        mobilityPackage = BundleCompat.getParcelable(requireArguments(), EXTRA_MOBILITY_PACKAGE, MobilityPackage::class.java)
            ?: MobilityPackage()

        binding!!.descriptionText.text = mobilityPackage.description
        // One field per value asked; each field writes what is typed back into its definition.
        mobilityPackage.fields.forEach { field ->
            val fieldView = BelsavelFormFieldView(requireContext(), null)
            // The view and onClick share this FormField, so the typed values reach activate
            // without being collected again.
            fieldView.setFieldDefinition(field)
            binding!!.fieldsLayout.addView(fieldView)
        }
        binding!!.submitButton.setOnClickListener(this)

        // Built with no arguments: the partner id and the fields reach the view model only at
        // click time, through activate.
        setViewModel(ViewModelProvider(this).get(ActivateMobilityPackageViewModel::class.java))
        activateViewModel = getViewModel() as ActivateMobilityPackageViewModel
        observeBaseViewModel()
    }

    override fun onClick(v: View) {
        // Only the submit button has this listener, so every click submits. The partner id is read
        // from the arguments at that moment and may be null.
        activateViewModel.activate(arguments?.getString(EXTRA_PARTNER_ID), mobilityPackage.fields)
    }

    /**
     * Overrides the base fragment's success step: the event is tracked before the activity closes
     * with RESULT_OK and no result data.
     */
    override fun showSuccessAndFinish() {
        analyticsManager.trackActionEvent("mobility_package_activated")
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }
}
