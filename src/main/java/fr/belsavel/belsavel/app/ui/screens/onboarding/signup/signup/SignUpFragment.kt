/*
 * Sets up the form's fields, sends their text to SignUpViewModel when the button is tapped, and
 * reacts to the view model's results. Each rejection shows a long toast. A successful sign-up
 * stores the account in the session, opens the phone step with that account and closes this
 * screen.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.signup

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.date.DebugConfigBinder
import app.date.ToastUtils
import app.remoteconfig.SessionStore
import app.ui.binding.SignUpFormBinding
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneActivity
import signup.SignUpViewModel
import javax.inject.Inject

/**
 * The sign-up form: names, e-mail address and password. The account it makes is kept in the
 * session until its phone number is checked, the next step.
 */
@AndroidEntryPoint
class SignUpFragment : Hilt_SignUpFragment(), View.OnClickListener {

    /**
     * Receives the created account before the phone step opens.
     */
    @Inject
    lateinit var sessionStore: SessionStore

    private var _binding: SignUpFormBinding? = null
    /**
     * Null outside the view's lifetime, because onDestroyView clears it so the dead view is not
     * held.
     */
    private val binding get() = _binding!!

    private lateinit var signUpViewModel: SignUpViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SignUpFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.firstNameField.setTitle(getString(R.string.signup_first_name))
        binding.lastNameField.setTitle(getString(R.string.signup_last_name))
        binding.emailField.setTitle(getString(R.string.forgotten_email))
        // The e-mail variation asks the keyboard for address input, and the password variation
        // masks the typed characters.
        binding.emailField.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        binding.passwordField.setTitle(getString(R.string.forgotten_password))
        binding.passwordField.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.signUpButton.setOnClickListener(this)

        // The same object goes into the base's viewModel, which observeBaseViewModel then watches,
        // and stays typed in signUpViewModel for this screen's own events.
        viewModel = ViewModelProvider(this)[SignUpViewModel::class.java]
        signUpViewModel = viewModel as SignUpViewModel

        observeBaseViewModel()
        signUpViewModel.invalidPhoneLiveData.observe(viewLifecycleOwner) { showMessage(getString(R.string.common_email_invalide)) }
        // The rejected domain fills the message's format argument.
        signUpViewModel.domainErrorLiveData.observe(viewLifecycleOwner) { domain ->
            showMessage(getString(R.string.signup_forbidden_domain, domain))
        }
        signUpViewModel.tooManyAttemptsLiveData.observe(viewLifecycleOwner) {
            showMessage(getString(R.string.security_wall_too_many_attempts))
        }
        // The account goes both to the session and, under signup_request_bean, to the phone step;
        // finishing the activity keeps Back from reopening the filled form.
        signUpViewModel.signUpResultLiveData.observe(viewLifecycleOwner) { account ->
            analyticsManager.trackActionEvent("signup_form_completed")
            sessionStore.saveAccount(account)
            startActivity(Intent(activity, SignupPhoneActivity::class.java).putExtra("signup_request_bean", account))
            activity?.finish()
        }
    }

    override fun onClick(view: View) {
        if (view.id == binding.signUpButton.id) {
            DebugConfigBinder.hideKeyboard(requireActivity())
            // The arguments follow signUp's order: first name, last name, password, then e-mail,
            // then the marketing choice.
            signUpViewModel.signUp(
                binding.firstNameField.text,
                binding.lastNameField.text,
                binding.passwordField.text,
                binding.emailField.text,
                binding.marketingCheckBox.isChecked
            )
        }
    }

    private fun showMessage(message: String) {
        ToastUtils.style(Toast.makeText(activity, message, Toast.LENGTH_LONG)).show()
    }
}
