/*
 * Collects a phone number during signup, validates and submits it through SignupPhoneViewModel,
 * then opens the security wall to verify the code. The submit button passes the country code and
 * number to the view model. When resultLiveData emits an OtpSession, an analytics event is tracked
 * and SecurityWallActivity is launched for a result. Only RESULT_OK from that screen finishes the
 * host and starts the next onboarding step. The resend menu action reformats the current input to
 * E.164 for the view model, and back press clears the session before closing.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import bean.AccountBean
import dagger.hilt.android.AndroidEntryPoint
import app.database.DatabaseManager
import app.ui.binding.SignupPhoneBinding
import app.date.PhoneNumberUtils
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallActivity
import javax.inject.Inject
import navigation.buildNextStepIntent
import security.OtpSession
import app.remoteconfig.SessionStore

@AndroidEntryPoint
class SignupPhoneFragment : Hilt_SignupPhoneFragment(), View.OnClickListener, MenuProvider {
    @Inject
    lateinit var sessionStore: SessionStore

    @Inject
    lateinit var dbManager: DatabaseManager

    @Inject
    lateinit var signupPhoneViewModelFactory: SignupPhoneViewModel.AssistedFactory

    private var _binding: SignupPhoneBinding? = null
    private val binding get() = _binding!!

    private lateinit var signupPhoneViewModel: SignupPhoneViewModel
    private lateinit var verificationPhoneActivityLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate because activity-result launchers must be registered before the
        // fragment reaches STARTED; registering later throws.
        verificationPhoneActivityLauncher = registerVerificationLauncher()

        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed. It replaces the default back behaviour by clearing the session store before
        // finishing.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                sessionStore.clearSession()
                activity?.finish()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SignupPhoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MenuHost).addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        binding.submitButton.setOnClickListener(this)

        // Get existing request bean if any
        val requestBean = arguments?.let { BundleCompat.getParcelable(it, "signup_request_bean", AccountBean::class.java) }
        val factory = SignupPhoneViewModel.provideFactory(signupPhoneViewModelFactory, requestBean)

        // The factory is used only on first creation, so a retained view model keeps the bean it
        // was first built with. The instance goes both into the inherited viewModel field and into
        // the typed reference used here.
        viewModel = ViewModelProvider(this, factory)[SignupPhoneViewModel::class.java]
        signupPhoneViewModel = viewModel as SignupPhoneViewModel

        observeBaseViewModel()
        observeVerificationResult()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onClick(view: View) {
        when (view.id) {
            binding.submitButton.id -> signupPhoneViewModel.submitPhoneNumber(
                binding.phoneNumberInput.selectedCountryCode,
                binding.phoneNumberInput.phoneNumber
            )
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) { /* no-op */ }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_resend_verification_code ->
                signupPhoneViewModel.resendVerificationCode(PhoneNumberUtils.formatToE164(binding.phoneNumberInput.selectedCountryCode, binding.phoneNumberInput.phoneNumber))
        }
        // Returns true for every item, so all selections are consumed, including ones not handled
        // here.
        return true
    }

    private fun registerVerificationLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Any result other than RESULT_OK leaves this screen open.
                activity?.finish()
                val intent = buildNextStepIntent(requireActivity(), dbManager, analyticsTracker,
                    sessionStore, SignupPhoneActivity::class)
                startActivity(intent)
            }
        }
    }

    private fun observeVerificationResult() {
        // The event name depends on whether a request bean was supplied: "register_phone" if one
        // was, "signup_select_phone_completed" if not.
        signupPhoneViewModel.resultLiveData.observe(viewLifecycleOwner) { otpSession: OtpSession ->
            val screenName = if (signupPhoneViewModel.requestBean != null) {
                "register_phone"
            } else "signup_select_phone_completed"
            analyticsTracker.trackActionEvent(screenName)

            val intent = Intent(activity, SecurityWallActivity::class.java).apply {
                putExtra("security_wall_bean", otpSession)
                putExtra("is_from_signup", true)
            }

            verificationPhoneActivityLauncher.launch(intent)
        }
    }

    companion object {
        /**
         * A null bean is stored as a null parcelable, and the fragment reads it back as null.
         */
        fun newInstance(requestBean: AccountBean?) = SignupPhoneFragment().apply {
            arguments = Bundle().apply {
                putParcelable("signup_request_bean", requestBean)
            }
        }
    }
}
