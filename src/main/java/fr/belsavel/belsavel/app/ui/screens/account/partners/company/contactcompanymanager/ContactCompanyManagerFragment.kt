/*
 * Shows an email-and-message form for writing to a company manager. onViewCreated builds the view
 * model through an assisted factory with the partner id from the arguments. It then registers the
 * view model with the base class, starts observing partnerLiveData and calls loadPartner, so the
 * loaded profile prefills the email field. Submit passes the two field texts to submitContactForm.
 * On success the showSuccessAndFinish override logs an analytics event, shows a styled long toast
 * and finishes the activity.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager

import app.date.ToastUtils
import profile.UserProfile
import app.ui.binding.ContactCompanyManagerBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import base.BaseFragment
import javax.inject.Inject

@AndroidEntryPoint
class ContactCompanyManagerFragment : BaseFragment(),
    View.OnClickListener {

    /**
     * Hilt injects this before onViewCreated. It is used only to build the ViewModelProvider
     * factory bound to the partner id.
     */
    @Inject
    lateinit var contactCompanyManagerViewModelFactory: ContactCompanyManagerViewModel.Factory

    private lateinit var contactCompanyManagerViewModel: ContactCompanyManagerViewModel

    private var binding: ContactCompanyManagerBinding? = null
    private val requireBinding: ContactCompanyManagerBinding get() = binding!!

    private fun observePartner() {
        // The observer is tied to viewLifecycleOwner, so it stops before onDestroyView nulls the
        // binding it writes to.
        contactCompanyManagerViewModel.partnerLiveData.observe(viewLifecycleOwner, Observer { partner: UserProfile? ->
            // prefill with the company email if existing, else with the user's email
            if (partner != null) {
                // The company email wins over the user's own. When both are null or empty, the
                // field is left as it is.
                if (!partner.company?.email.isNullOrEmpty()) {
                    requireBinding.emailField.setText(partner.company?.email)
                } else if (!partner.email.isNullOrEmpty()) {
                    requireBinding.emailField.setText(partner.email)
                }
            }
        })
    }

    override fun showSuccessAndFinish() {
        getAnalytics().trackActionEvent("company_manager_message_sent")
        ToastUtils.style(Toast.makeText(activity, getString(R.string.contact_company_manager_success), Toast.LENGTH_LONG)).show()
        // No result is set before finishing, unlike a setResult call, so the caller gets its
        // default result.
        activity?.finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only the submit button is handled. Validation of the two texts happens in the view
            // model, not here.
            requireBinding.submitButton.id -> {
                val email = requireBinding.emailField.text.toString()
                val message = requireBinding.messageField.text.toString()
                contactCompanyManagerViewModel.submitContactForm(email, message)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ContactCompanyManagerBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.submitButton.setOnClickListener(this)

        // May be null; the value goes unchanged into the factory and ends up as partner_uuid in
        // the sent message.
        val partnerId = arguments?.getString("extra_partner_id")
        this.setViewModel(
            ViewModelProvider(this,
                ContactCompanyManagerViewModel.createFactory(contactCompanyManagerViewModelFactory, partnerId)
            ).get(ContactCompanyManagerViewModel::class.java))

        this.contactCompanyManagerViewModel = this.getViewModel() as ContactCompanyManagerViewModel
        this.observeBaseViewModel()

        observePartner()
        // Runs on every view creation, so recreating the view reloads the profile and prefills the
        // email again.
        contactCompanyManagerViewModel.loadPartner()
    }

    companion object {
        fun newInstance(partnerId: String?): ContactCompanyManagerFragment {
            val fragment = ContactCompanyManagerFragment()
            val args = Bundle()
            // A null partnerId is stored as a null string, which the fragment later reads back as
            // null.
            args.putString("extra_partner_id", partnerId)
            fragment.arguments = args
            return fragment
        }
    }
}
