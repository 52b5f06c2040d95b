/*
 * Takes an email address and asks ForgottenPasswordViewModel to send a password reset, from either
 * the keyboard send action or the button. The field is prefilled from the host activity's
 * "extra_email" intent extra. Each debugConfigEvent hides the keyboard. The onRequestSuccess hook
 * tracks an analytics action, shows a long styled toast and finishes the activity.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ScrollFormFieldBinding
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.views.OnEditTextSendListener
import passwordrecovery.ForgottenPasswordViewModel
import app.date.DebugConfigBinder
import app.date.ToastUtils

@AndroidEntryPoint
class ForgottenPasswordFragment : Hilt_ForgottenPasswordFragment(), View.OnClickListener, OnEditTextSendListener {

    private var binding: ScrollFormFieldBinding? = null
    private val requireBinding: ScrollFormFieldBinding get() = binding!!

    private lateinit var forgottenPasswordViewModel: ForgottenPasswordViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScrollFormFieldBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is null when there is no activity or no such extra, and the value is passed to
        // setText unchanged.
        val email = activity?.intent?.getStringExtra("extra_email")
        requireBinding.textField.setText(email)

        requireBinding.textField.editText.setOnEditTextSendListener(this)
        requireBinding.button.setOnClickListener(this)

        val provider = ViewModelProvider(this)
        // Scoped to this fragment by ViewModelProvider(this), so it outlives configuration
        // changes. It is stored both in the inherited viewModel and as the typed field.
        viewModel = provider.get(ForgottenPasswordViewModel::class.java)
        forgottenPasswordViewModel = viewModel as ForgottenPasswordViewModel

        observeResetState()
        observeBaseViewModel()
    }

    private fun observeResetState() {
        forgottenPasswordViewModel.debugConfigEvent
            .observe(viewLifecycleOwner) {
                DebugConfigBinder.hideKeyboard(requireActivity())
            }
    }

    /**
     * Success hook: after the toast the activity closes, returning the user to whatever screen
     * launched it.
     */
    override fun onRequestSuccess() {
        analyticsManager.trackActionEvent("ask_password_reset")

        val msg = Toast.makeText(activity, getString(R.string.forgotten_password_mail_sent), Toast.LENGTH_LONG)
        ToastUtils.style(msg).show()

        activity?.finish()
    }

    companion object {
        fun newInstance() = ForgottenPasswordFragment()
    }

    // Send
    override fun onEditTextSend() {
        // This sends the same request as the button, so the keyboard's send action submits the
        // form without a tap.
        forgottenPasswordViewModel.sendPasswordReset(requireBinding.textField.text)
    }

    // Handle button
    override fun onClick(view: View) {
        val id = view.id
        if (id == requireBinding.button.id) {
            forgottenPasswordViewModel.sendPasswordReset(requireBinding.textField.text)
        }
    }
}
