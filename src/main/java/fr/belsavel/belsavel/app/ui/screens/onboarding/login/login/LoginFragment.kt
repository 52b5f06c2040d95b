/*
 * Login form screen: it reads the username and password from a FormWithActionsBinding, hands them
 * to LoginViewModel, and reacts to the view model's event streams. Both the confirm button and the
 * send action of the password field go through submitLogin. The view model and every observer are
 * set up in onViewCreated against viewLifecycleOwner, so observers stop when the view is
 * destroyed. The cancel button opens a two-choice dialog that leads to the forgotten-email or
 * forgotten-password screen, and the secondary button opens the signup legal-document screen.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.login

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FormWithActionsBinding
import app.dialog.AlertDialogFragment
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenemail.ForgottenEmailActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenpassword.ForgottenPasswordActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.SignupLegalDocumentAcceptActivity
import fr.belsavel.belsavel.app.ui.views.OnEditTextSendListener
import listener.DialogListener
import org.json.JSONObject
import app.remoteconfig.SettingsStore
import security.OtpSession
import signin.EmailSignInProvider
import app.date.DebugConfigBinder
import app.date.DeviceUtils
import app.date.DialogHelper
import viewmodel.LoginViewModel
import javax.inject.Inject

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment(),
    View.OnClickListener, OnEditTextSendListener {

    companion object {
        fun newInstance(): LoginFragment = LoginFragment()
    }

    /**
     * Injected by Hilt. Here it is only read in onResume to fill the debug config view.
     */
    @Inject
    lateinit var settingsStore: SettingsStore

    /**
     * Non-null only between onCreateView and onDestroyView. Reading binding outside that window
     * throws through the !! operator.
     */
    private var _binding: FormWithActionsBinding? = null
    private val binding get() = _binding!!

    /**
     * Set in onViewCreated. Calling submitLogin or any observer setup before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loginViewModel: LoginViewModel

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the debug config view is rebound each time the screen comes
        // back to the foreground.
        DebugConfigBinder.bind(this, settingsStore, binding.viewDebugConfig)
    }

    /**
     * Called by the password field's send action, registered in onViewCreated, so pressing send on
     * the keyboard behaves the same as the confirm button.
     */
    override fun onSubmit() = submitLogin()

    private fun submitLogin() {
        // The keyboard is closed on every submit, before the typed credentials are
        // handed to the view model.
        val deviceUtils = DeviceUtils.getInstance(requireContext())
        deviceUtils.hideKeyboard(activity)

        // Both values are read at submit time, so the view model gets exactly what the fields hold
        // at that moment.
        val usernameText = binding.usernameField.text
        val passwordText = binding.passwordField.text

        loginViewModel.login(usernameText, passwordText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the password field gets the send listener, so the send key on the username field
        // does not submit.
        binding.passwordField.editText.setOnEditTextSendListener(this)

        binding.confirmButton.setOnClickListener(this)
        binding.secondaryButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)

        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance,
        // with its pending state, survives view recreation and configuration changes. The cast
        // below matches because LoginViewModel is the requested class.
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        loginViewModel = viewModel as LoginViewModel

        // The observers are registered only after loginViewModel is assigned, because each of them
        // reads it.
        observeBaseViewModel()

        observeKeyboard()
        observeErrorDialog()
        observeSecurityWall()
    }

    override fun onClick(view: View) {
        // The branches compare against the ids of the bound buttons. A click from any other view
        // matches no branch and is ignored.
        when (view.id) {
            binding.confirmButton.id
            -> submitLogin()

            binding.cancelButton.id -> {
                val fragment: AlertDialogFragment =
                    AlertDialogFragment.newInstance(
                        R.string.forgotten_email_or_password_title,
                        R.string.forgotten_email_or_password_message,
                        actions = listOf(
                            R.string.forgotten_email,
                            R.string.forgotten_password
                        )
                    )
                fragment.setListener(object : DialogListener {
                    override fun onActionSelected(position: AlertDialogFragment.Action.ActionKind) {
                        super.onActionSelected(position)
                        // FIRST maps to the forgotten-email action, the first entry in actions.
                        // Every other ActionKind falls through to the forgotten-password screen.
                        if (position == AlertDialogFragment.Action.ActionKind.FIRST) {
                            startActivity(Intent(activity, ForgottenEmailActivity::class.java))
                        } else {
                            val intent = Intent(activity, ForgottenPasswordActivity::class.java)

                            // Prefills the forgotten-password screen with whatever is in the
                            // username field when the action is tapped.
                            intent.putExtra(
                                "extra_email",
                                binding.usernameField.text
                            )
                            startActivity(intent)
                        }
                    }
                })
                // Shown through childFragmentManager so the dialog belongs to this fragment.
                fragment.show(childFragmentManager, "dialog")
            }

            binding.secondaryButton.id
            -> {
                val intent: Intent = Intent(activity, SignupLegalDocumentAcceptActivity::class.java)
                startActivity(intent)
            }
        }
    }

    private fun observeKeyboard() {
        loginViewModel.keyboardEvents()
            .observe(viewLifecycleOwner) {
                // The event payload is ignored. Each emission simply hides the keyboard.
                DebugConfigBinder.hideKeyboard(requireActivity())
            }
    }

    private fun observeSecurityWall() {
        loginViewModel.securityWallEvents()
            .observe(viewLifecycleOwner) { bean: OtpSession ->
                val attributes: JSONObject = JSONObject()
                // Records a "login_started" event tagged with the email provider's id each time a
                // session reaches the security wall, before that screen opens.
                attributes.put("provider", EmailSignInProvider().id)
                analyticsTracker
                    .trackActionEvent("login_started", attributes)

                val intent: Intent = Intent(activity, SecurityWallActivity::class.java)
                // The OtpSession from the event travels to SecurityWallActivity under the
                // "security_wall_bean" key.
                intent.putExtra("security_wall_bean", bean)
                startActivity(intent)
            }
    }

    private fun observeErrorDialog() {
        loginViewModel.errorEvents()
            .observe(viewLifecycleOwner) {
                // The error payload is not inspected. Every error event shows the same
                // bad-credentials dialog.
                val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                builder
                    .setMessage(R.string.login_errors_badCredentials_message)
                    .setTitle(R.string.login_errors_badCredentials_title)
                    .setPositiveButton(getString(R.string.ok_button)) { dialog: DialogInterface, id: Int ->
                        dialog.dismiss()
                    }
                val alertDialog: AlertDialog = builder.create()

                alertDialog.show()
                DialogHelper.styleDialog(context, alertDialog)

            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FormWithActionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so this fragment, which can outlive its view, no longer holds the
        // destroyed view hierarchy.
        _binding = null
    }
}
