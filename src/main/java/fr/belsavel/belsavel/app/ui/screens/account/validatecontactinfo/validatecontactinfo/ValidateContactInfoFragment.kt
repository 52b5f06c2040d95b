/*
 * Shows the verification state of the phone and e-mail and sends codes for them, and links or
 * unlinks sign-in providers. onCreate registers the SSO result launcher. onViewCreated gets the
 * view model, observes its events, sends a code passed in the arguments on first creation, and
 * then asks for the profile. Each profile the view model emits goes through showProfile. That
 * method rewrites both contact lines, chooses pendingType (the contact the code field verifies),
 * and rebuilds the provider rows. Google tokens come from a sign-in call, and other providers'
 * tokens come back through ssoLauncher. Both end in submitGrantToken. Any verification or token
 * validation sets RESULT_OK so the caller knows to refresh.
 */
package fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatecontactinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.belsavel.signin.GoogleCustomization
import app.belsavel.signin.ProfileLabelBuilder
import app.belsavel.signin.TokenProvider
import app.contactvalidation.TokenProviderView
import app.contactvalidation.ValidateContactInfoViewModel
import app.date.ToastUtils
import app.dialog.AlertDialogFragment
import app.remoteconfig.SettingsStore
import app.ui.binding.FragmentValidateContactInfoBinding
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.others.webview.sso.SSOAuthenticationActivity
import javax.inject.Inject
import kotlinx.coroutines.launch
import profile.UserProfile

/**
 * The user's contact verifications: the phone and e-mail states, the code that verifies the first
 * one still pending, and the sign-in providers the user can link or unlink. Opened with a code
 * (from a verification link), it sends that code at once.
 */
class ValidateContactInfoFragment : Hilt_ValidateContactInfoFragment() {

    /**
     * Read for the provider labels, for whether a missing provider may be offered, and for the SSO
     * URL.
     */
    @Inject
    lateinit var settings: SettingsStore

    private var _binding: FragmentValidateContactInfoBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so it is only used from view
     * callbacks.
     */
    private val binding: FragmentValidateContactInfoBinding get() = _binding!!

    /**
     * The same object as the base class's viewModel, cast once in onViewCreated.
     */
    private lateinit var validateContactInfoViewModel: ValidateContactInfoViewModel
    private lateinit var ssoLauncher: ActivityResultLauncher<Intent>

    /** The contact the code field verifies; null when phone and e-mail are both verified. */
    private var pendingType: UserProfile.VerificationType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the fragment is started, as registerForActivityResult requires.
        ssoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data ?: return@registerForActivityResult
            // The provider comes back under the key linkProvider put it in. The token is then read
            // from the extra named by that provider's codeParam. If either is missing, nothing is
            // submitted.
            val provider = IntentCompat.getParcelableExtra(data, "extra_token_provider_with_sso", TokenProvider::class.java)
            provider?.let { safeProvider ->
                data.getStringExtra(safeProvider.codeParam)?.let { token ->
                    validateContactInfoViewModel.submitGrantToken(safeProvider, token)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentValidateContactInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on the base class's viewModel before observeBaseViewModel, which is what that call
        // observes.
        viewModel = ViewModelProvider(this)[ValidateContactInfoViewModel::class.java]
        validateContactInfoViewModel = viewModel as ValidateContactInfoViewModel

        // The click does nothing while pendingType is null, which is also when the code field is
        // hidden. The typed code is trimmed before it is sent.
        binding.validateButton.setOnClickListener {
            pendingType?.let { type ->
                validateContactInfoViewModel.sendVerificationCode(type, binding.codeEdit.text.toString().trim())
            }
        }

        observeBaseViewModel()
        validateContactInfoViewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            binding.validateButton.isEnabled = !loading
        }
        // This LiveData carries the whole UserProfile, and each emission redraws the screen.
        validateContactInfoViewModel.tokenProviders.observe(viewLifecycleOwner) { profile -> showProfile(profile) }
        // Phone and e-mail verification both lead to the same reset, toast and result.
        validateContactInfoViewModel.phoneVerifiedEvent.observe(viewLifecycleOwner) { onVerified() }
        validateContactInfoViewModel.emailVerifiedEvent.observe(viewLifecycleOwner) { onVerified() }
        validateContactInfoViewModel.tokenValidationEvent.observe(viewLifecycleOwner) {
            // The profile is reloaded by the view model; the caller refreshes its own copy.
            activity?.setResult(Activity.RESULT_OK)
        }
        // Raised for a provider; its title goes into the message.
        validateContactInfoViewModel.conflictEvent.observe(viewLifecycleOwner) { provider ->
            AlertDialogFragment.newInstance(
                message = getString(R.string.validate_contact_info_provider_conflict, provider.title)
            ).show(childFragmentManager, "dialog")
        }

        // Only on first creation, so recreating the fragment does not resend the code from the
        // arguments.
        if (savedInstanceState == null) {
            val code = arguments?.getString(ARG_CONFIRMATION_CODE)
            val type = arguments?.let {
                BundleCompat.getSerializable(it, ARG_VERIFICATION_TYPE, UserProfile.VerificationType::class.java)
            }
            // Needs both a non-empty code and a type. newInstance allows a null type, and in that
            // case nothing is sent.
            if (!code.isNullOrEmpty() && type != null) {
                validateContactInfoViewModel.sendVerificationCode(type, code)
            }
        }
        // Runs on every view creation; the answer arrives through tokenProviders.
        validateContactInfoViewModel.loadTokenProviders()
    }

    private fun onVerified() {
        // Clears the typed code. The screen itself is redrawn only when a new profile is emitted.
        binding.codeEdit.text = null
        ToastUtils.style(
            Toast.makeText(activity, R.string.validate_contact_info_verified_toast, Toast.LENGTH_SHORT)
        ).show()
        activity?.setResult(Activity.RESULT_OK)
    }

    private fun showProfile(profile: UserProfile) {
        binding.phoneText.text = getString(R.string.validate_contact_info_phone, profile.phone.orEmpty(), stateLabel(profile.phoneVerified))
        binding.emailText.text = getString(R.string.validate_contact_info_email, profile.email.orEmpty(), stateLabel(profile.emailVerified))

        // The phone comes first: it is the contact the other users rely on.
        pendingType = when {
            // Phone wins over e-mail. For example, with both unverified, the phone is pending.
            // With the phone verified or empty and the e-mail unverified, the e-mail is pending.
            // With neither pending, the value is null.
            !profile.phone.isNullOrEmpty() && !profile.phoneVerified -> UserProfile.VerificationType.phone
            !profile.email.isNullOrEmpty() && !profile.emailVerified -> UserProfile.VerificationType.email
            else -> null
        }
        // When pendingType is null the layout is hidden, so the e-mail title chosen below is never
        // seen.
        binding.codeLayout.visibility = if (pendingType == null) View.GONE else View.VISIBLE
        binding.codeTitle.setText(
            if (pendingType == UserProfile.VerificationType.phone) R.string.validate_contact_info_code_phone
            else R.string.validate_contact_info_code_email
        )

        // Linked providers can be unlinked; the others are offered when this device offers them.
        binding.tokenProvidersLayout.removeAllViews()
        // Only labels that pass filterDisplayable get a row.
        val labels = ProfileLabelBuilder.filterDisplayable(ProfileLabelBuilder.getLabels(requireContext(), settings))
        for (label in labels) {
            // Connected is decided by the label's id appearing in the profile's connected
            // providers.
            val connected = label.id in profile.tokenProvidersConnected
            // A connected provider always gets a row. An unconnected one gets a row only when
            // isMissingLabelDisplayable allows it.
            if (!connected && !ProfileLabelBuilder.isMissingLabelDisplayable(requireContext(), settings, label)) continue
            val providerView = TokenProviderView(requireContext())
            providerView.bind(label)
            providerView.binding.label.text = getString(
                if (connected) R.string.validate_contact_info_provider_connected
                else R.string.validate_contact_info_provider_not_connected
            )
            // Connected rows toggle the provider through the view model, which unlinks it. Other
            // rows start linking.
            providerView.setOnClickListener {
                if (connected) validateContactInfoViewModel.toggleTokenProvider(label) else linkProvider(label)
            }
            // Rows are rebuilt from scratch on each profile, since the layout was emptied above.
            binding.tokenProvidersLayout.addView(providerView)
        }
    }

    private fun stateLabel(verified: Boolean): String = getString(
        if (verified) R.string.validate_contact_info_verified else R.string.validate_contact_info_not_verified
    )

    /** Google gives its token here; the other providers through their authorization page. */
    private fun linkProvider(tokenProvider: TokenProvider) {
        // Google is recognised by comparing ids with a new GoogleCustomization.
        if (tokenProvider.id == GoogleCustomization().id) {
            lifecycleScope.launch {
                // The callback receives the Google token and submits it against this provider.
                GoogleCustomization.launchGoogleSignIn(requireContext()) {
                    validateContactInfoViewModel.submitGrantToken(tokenProvider, it)
                }
            }
        } else {
            val intent = Intent(activity, SSOAuthenticationActivity::class.java).apply {
                // The authorization page URL is built from the settings and the provider.
                putExtra("url", ProfileLabelBuilder.getSsoUrl(settings, tokenProvider))
                // Read back in the ssoLauncher callback to know which provider the token is for.
                putExtra("extra_token_provider_with_sso", tokenProvider)
            }
            ssoLauncher.launch(intent)
        }
    }

    companion object {
        private const val ARG_VERIFICATION_TYPE = "verification_type"
        private const val ARG_CONFIRMATION_CODE = "confirmation_code"

        /**
         * Without arguments, nothing is sent when the screen opens.
         */
        fun newInstance(): ValidateContactInfoFragment = ValidateContactInfoFragment()

        /** Sends [confirmationCode] for [verificationType] as soon as the screen opens. */
        fun newInstance(verificationType: UserProfile.VerificationType?, confirmationCode: String): ValidateContactInfoFragment =
            ValidateContactInfoFragment().apply {
                arguments = Bundle().apply {
                    // The type may be null here, in which case the code is not sent on opening.
                    putSerializable(ARG_VERIFICATION_TYPE, verificationType)
                    putString(ARG_CONFIRMATION_CODE, confirmationCode)
                }
            }
    }
}
