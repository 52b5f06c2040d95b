/*
 * Password-reset form: the fragment takes a reset code and a username from its arguments and
 * builds a ResetPasswordViewModel with them through an assisted factory. It submits the single
 * form field's text from either the send action or the primary button. Results arrive as LiveData
 * events observed in onViewCreated: keyboard hiding, a success dialog, an error dialog, and a
 * reset result. On a reset result the fragment records analytics and leaves, replacing the task
 * with either the security wall or the login screen.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ScrollFormButtonBinding
import app.dialog.AlertDialogFragment
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.login.LoginActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallActivity
import fr.belsavel.belsavel.app.ui.views.OnEditTextSendListener
import org.json.JSONObject
import app.remoteconfig.SessionStore
import security.OtpSession
import signin.EmailSignInProvider
import app.date.DebugConfigBinder
import app.date.DialogHelper
import javax.inject.Inject

@AndroidEntryPoint
class ResetPasswordFragment : Hilt_ResetPasswordFragment(),
    View.OnClickListener, OnEditTextSendListener {
    companion object {
        /**
         * These keys serve both as the activity's intent extras and as the fragment's argument
         * keys, so both sides must use the same constants.
         */
        const val PARAM_RESET_CODE: String = "r"
        const val PARAM_USERNAME: String = "u"

        /**
         * Null values are stored as they are, and later getString calls return null for them.
         */
        fun newInstance(resetCode: String?, userName: String?): ResetPasswordFragment {
            val fragment = ResetPasswordFragment()
            val parameters = Bundle()
            parameters.putString(PARAM_RESET_CODE, resetCode)
            parameters.putString(PARAM_USERNAME, userName)

            fragment.arguments = parameters
            return fragment
        }
    }

    @Inject
    lateinit var settingsStore: SessionStore

    /**
     * The assisted factory lets Hilt supply the view model's dependencies while the username and
     * reset code are passed in at runtime.
     */
    @Inject
    lateinit var resetPasswordViewModelFactory: ResetPasswordViewModel.AssistedFactory

    private var _binding: ScrollFormButtonBinding? = null
    private val binding get() = _binding!!

    private lateinit var resetPasswordViewModel: ResetPasswordViewModel

    /**
     * The send action on formField and the primary button both submit the current text of
     * formField.
     */
    override fun onSubmit() {
        resetPasswordViewModel.requestPasswordReset(binding.formField.text)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.formField.editText.setOnEditTextSendListener(this)

        binding.primaryButton.setOnClickListener(this)

        // If the arguments bundle is absent, both values are null.
        val userName = arguments?.getString(PARAM_USERNAME)
        val resetCode = arguments?.getString(PARAM_RESET_CODE)
        // The factory is used only when this fragment's store has no ResetPasswordViewModel yet.
        // After recreation the existing instance is returned, and the username and reset code it
        // was built with are kept.
        viewModel = ViewModelProvider(
            this,
            ResetPasswordViewModel.provideFactory(resetPasswordViewModelFactory, userName, resetCode)
        )[ResetPasswordViewModel::class.java]

        resetPasswordViewModel = viewModel as ResetPasswordViewModel

        observeKeyboard()
        observeSuccessDialog()
        observeErrorDialog()

        this.observeBaseViewModel()
        this.observeResetResult()
    }

    override fun onClick(view: View) {
        when (view.id) {
            binding.primaryButton.id -> {
                resetPasswordViewModel.requestPasswordReset(binding.formField.text)
            }
        }
    }

    private fun observeKeyboard() {
        resetPasswordViewModel.keyboardEvents()
            .observe(viewLifecycleOwner) {
                // Each keyboard event hides the keyboard. The payload is ignored.
                DebugConfigBinder.hideKeyboard(requireActivity())
            }
    }

    private fun observeSuccessDialog() {
        resetPasswordViewModel.successEvents()
            .observe(viewLifecycleOwner) {
                val dialog = AlertDialogFragment.newInstance(R.string.successful_reset_password_title, R.string.successful_reset_password_message)

                dialog.show(childFragmentManager, "dialog")
            }
    }

    private fun observeErrorDialog() {
        resetPasswordViewModel.errorEvents().observe(viewLifecycleOwner) {
            // The error payload is not inspected. Every error event shows this same fixed message.
            val alertDialog = AlertDialog.Builder(activity)
                    .setMessage(R.string.signup_step_email_errors_emailAlreadyUsed_message)
                    .setPositiveButton(getString(R.string.ok_button)) { dialog: DialogInterface, id: Int ->
                        dialog.dismiss()
                    }
                    .create()
            alertDialog.show()
            DialogHelper.styleDialog(context, alertDialog)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ScrollFormButtonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun observeResetResult() {
        resetPasswordViewModel.resetResultEvents()
            .observe(viewLifecycleOwner) { bean: OtpSession? ->
                analyticsTracker.setUserProperties()
                analyticsTracker.trackActionEvent("password_reset")

                val attributes: JSONObject = JSONObject()
                attributes.put("provider", EmailSignInProvider().id)
                analyticsTracker.trackActionEvent("login_started", attributes)

                // A non-null session goes to the security wall, carrying the bean. A null session
                // sends the user back to the login screen.
                val intent =
                    if (bean != null)
                        Intent(activity, SecurityWallActivity::class.java).apply {
                            putExtra("security_wall_bean", bean)
                        }
                    else
                        Intent(activity, LoginActivity::class.java)

                intent.apply {
                    // NEW_TASK together with CLEAR_TASK wipes the current task, so the chosen
                    // screen becomes its root and Back cannot return to the reset flow.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }

                startActivity(intent)
                // When the fragment is no longer attached, activity is null and the finish call is
                // skipped.
                activity?.finish()
            }
    }
}
