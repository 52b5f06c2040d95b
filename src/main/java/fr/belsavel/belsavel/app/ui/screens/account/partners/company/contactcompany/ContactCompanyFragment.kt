/*
 * Shows a contact form, prefills the company name from the arguments, and on submit passes the
 * five field texts to ContactCompanyViewModel.submitForm. It overrides the base fragment's
 * showSuccessAndFinish hook with a non-cancelable confirmation dialog whose confirm button sets
 * activity result 4598 and finishes the activity. The view model is obtained in onViewCreated and
 * registered through setViewModel before observeBaseViewModel.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompany

import app.ui.binding.ContactCompanyBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import listener.DialogListener
import fr.belsavel.belsavel.R
import base.BaseFragment
import app.dialog.AlertDialogFragment
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompany.ContactCompanyViewModel

@AndroidEntryPoint
class ContactCompanyFragment : Hilt_ContactCompanyFragment(), View.OnClickListener {

    companion object {
        /**
         * The name is stored under the same key the activity reads, and onViewCreated reads it
         * back to prefill the company field.
         */
        fun newInstance(companyName: String): ContactCompanyFragment {
            val fragment = ContactCompanyFragment()
            val args = Bundle()
            args.putString("extra_company_name", companyName)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var contactCompanyViewModel: ContactCompanyViewModel

    private var binding: ContactCompanyBinding? = null
    /**
     * Throws between onDestroyView, which nulls binding, and the next onCreateView, so it is only
     * used while a view exists.
     */
    private val requireBinding: ContactCompanyBinding get() = binding!!

    override fun showSuccessAndFinish() {
        getAnalytics().trackActionEvent("contact_company_form_submitted")
        val dialog = AlertDialogFragment.newInstance(
            messageResId = R.string.contact_company_confirmation,
            positiveResId = R.string.result,
            isCancelable = false
        ).apply {
            setListener(object : DialogListener {
                override fun onConfirm() {
                    super.onConfirm()
                    // 4598 is the result code the launching screen receives once the user confirms
                    // the dialog.
                    this@ContactCompanyFragment.activity?.setResult(4598)
                    this@ContactCompanyFragment.activity?.finish()
                }
            })
        }
        dialog.show(childFragmentManager, "dialog")
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only the submit button is handled; clicks from any other view match no branch and do
            // nothing.
            requireBinding.submitButton.id -> {
                val companyName = requireBinding.companyNameField.text.toString()
                val contactName = requireBinding.contactNameField.text.toString()
                val phone = requireBinding.phoneField.text.toString()
                val email = requireBinding.emailField.text.toString()
                val message = requireBinding.messageField.text.toString()
                contactCompanyViewModel.submitForm(
                    companyName,
                    contactName,
                    phone,
                    email,
                    message)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ContactCompanyBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // "Belsavel" fills the format argument of the subtitle string.
        requireBinding.descriptionText.text = getString(R.string.contact_company_subtitle, "Belsavel")

        requireBinding.submitButton.setOnClickListener(this)

        // The provider is scoped to this fragment, so the same view model instance outlives view
        // recreation. setViewModel must run before getViewModel is cast on the next line.
        this.setViewModel(ViewModelProvider(this).get(ContactCompanyViewModel::class.java))

        this.contactCompanyViewModel = this.getViewModel() as ContactCompanyViewModel
        this.observeBaseViewModel()

        // Falls back to "" when the key is missing; with no arguments bundle at all the field
        // receives null.
        requireBinding.companyNameField.setText(arguments?.getString("extra_company_name", ""))
    }
}
