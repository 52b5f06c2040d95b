/*
 * Sends a verification for one contact and closes once the server confirms it. newInstance puts
 * the type and the company id in the arguments. onViewCreated reads them, hands the type to the
 * VerificationViewModel, and picks the description. It then observes the user to show the contact,
 * and the result to close the screen, and starts the view model with checkVerificationStatus. The
 * send button calls sendVerificationCode. For a partner e-mail, the partner uuid is given to the
 * view model each time the user is shown.
 */
package fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatemailphone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import app.date.ToastUtils
import app.ui.binding.ValidateMailPhoneBinding
import fr.belsavel.belsavel.R
import model.CompanyInfo
import profile.UserProfile
import profile.UserProfile.VerificationType
import verification.VerificationViewModel

/**
 * Sends the check of one of the user's contacts: the phone number, the e-mail address, or the
 * work e-mail of the membership of the company [CompanyInfo.EXTRA_COMPANY_ID]. The screen shows
 * the number or address and closes once the server has sent the code or link.
 */
class ValidateMailPhoneFragment : Hilt_ValidateMailPhoneFragment(), View.OnClickListener {

    companion object {
        private const val EXTRA_VERIFICATION_TYPE = "extra_verification_type"

        /**
         * companyId may be null. It is only read for partner_email.
         */
        fun newInstance(type: VerificationType, companyId: String?): ValidateMailPhoneFragment {
            val fragment = ValidateMailPhoneFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_VERIFICATION_TYPE, type)
            args.putString(CompanyInfo.EXTRA_COMPANY_ID, companyId)
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: ValidateMailPhoneBinding? = null
    private lateinit var verificationViewModel: VerificationViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ValidateMailPhoneBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to e-mail when the arguments hold no type.
        val type = BundleCompat.getSerializable(requireArguments(), EXTRA_VERIFICATION_TYPE, VerificationType::class.java)
            ?: VerificationType.email

        // Set on the base class before observeBaseViewModel, which observes it.
        setViewModel(ViewModelProvider(this).get(VerificationViewModel::class.java))
        verificationViewModel = getViewModel() as VerificationViewModel
        // Set before checkVerificationStatus and any send, so both use this type.
        verificationViewModel.verificationType = type
        observeBaseViewModel()

        // The when is exhaustive over the three types, so a new type will not compile here until
        // it gets a description.
        binding!!.descriptionText.setText(
            when (type) {
                VerificationType.phone -> R.string.validate_phone_description
                VerificationType.email -> R.string.validate_mail_description
                VerificationType.partner_email -> R.string.validate_mail_partner_description
            }
        )
        binding!!.sendButton.setOnClickListener(this)

        verificationViewModel.userLiveData.observe(viewLifecycleOwner) { user -> showContact(type, user) }
        // Any emission counts as sent: a long toast, then the host activity closes.
        verificationViewModel.verificationResultLiveData.observe(viewLifecycleOwner) {
            ToastUtils.style(Toast.makeText(activity, getString(R.string.validate_mail_phone_sent), Toast.LENGTH_LONG)).show()
            activity?.finish()
        }
        // Called after all observers are attached.
        verificationViewModel.checkVerificationStatus()
    }

    /** Shows the number or address to check; the work e-mail is the one of the company's membership. */
    private fun showContact(type: VerificationType, user: UserProfile?) {
        val contact = when (type) {
            VerificationType.phone -> user?.phone
            VerificationType.email -> user?.email
            VerificationType.partner_email -> {
                val companyId = arguments?.getString(CompanyInfo.EXTRA_COMPANY_ID)
                // The membership is the user's partner whose id equals the company id. If none
                // matches, or the id is null, both the uuid and the shown address are null.
                val membership = user?.partners?.firstOrNull { it.id == companyId }
                // Runs on each user emission, so the uuid follows the latest profile.
                verificationViewModel.setPartnerUuid(membership?.uuid)
                membership?.emailAddress
            }
        }
        // A null contact leaves the text empty.
        binding?.contactText?.text = contact
    }

    /**
     * The only registered listener is the send button, so the view is not checked.
     */
    override fun onClick(v: View) {
        verificationViewModel.sendVerificationCode()
    }
}
