/*
 * Runs the code-entry screen of the security wall around one OtpSession read from the hosting
 * activity's intent. On first creation the session is saved to the SessionStore and the view
 * model's submit is called. The typed code goes to verifyCode from either the button or the
 * keyboard's send action, and the menu's resend item calls resendCode. Refusals come back as
 * LiveData observed in observeRefusals, and server messages as SnackbarEvents on the event bus
 * while the fragment is resumed. Success and a closing refusal both call clearPendingRide on the
 * SessionStore before leaving.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.IntentCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.ViewModelProvider
import app.date.EventBus
import app.date.ToastUtils
import app.remoteconfig.SessionStore
import app.ui.binding.ScrollFormButtonBinding
import com.google.android.material.snackbar.Snackbar
import com.squareup.otto.Subscribe
import dagger.hilt.android.AndroidEntryPoint
import events.SnackbarEvent
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import fr.belsavel.belsavel.app.ui.views.OnEditTextSendListener
import security.OtpSession
import javax.inject.Inject

/**
 * Asks for the 4-digit code the server sent for a login, a sign-up or a new phone number. The
 * waiting session is kept in the SessionStore until the code is accepted, so HomeActivity can
 * bring the wall back after a restart.
 */
@AndroidEntryPoint
class SecurityWallFragment : Hilt_SecurityWallFragment(), View.OnClickListener, OnEditTextSendListener, MenuProvider {

    companion object {
        fun newInstance() = SecurityWallFragment()
    }

    @Inject
    lateinit var securityWallStep: SecurityWallViewModel.AssistedFactory

    @Inject
    lateinit var sessionStore: SessionStore

    private var _binding: ScrollFormButtonBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var securityWallViewModel: SecurityWallViewModel

    /**
     * Read from the intent at each access; a missing extra means a login.
     */
    private val isFromSignup: Boolean
        get() = requireActivity().intent.getBooleanExtra("is_from_signup", false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ScrollFormButtonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The activity must be started with this extra; without it the !! throws.
        val otpSession = IntentCompat.getParcelableExtra(requireActivity().intent, "security_wall_bean", OtpSession::class.java)!!

        // A null phone number leaves an empty slot in the title until maskedTarget supplies one.
        binding.formField.setTitle(getString(R.string.security_wall_code_title, otpSession.phoneNumber.orEmpty()))
        binding.formField.editText.inputType = InputType.TYPE_CLASS_NUMBER
        binding.formField.editText.setOnEditTextSendListener(this)
        binding.primaryButton.setText(R.string.security_wall_verify_button)
        binding.primaryButton.setOnClickListener(this)
        (requireActivity() as MenuHost).addMenuProvider(this, viewLifecycleOwner)

        viewModel = ViewModelProvider(
            this,
            SecurityWallViewModel.provideFactory(securityWallStep, otpSession)
        )[SecurityWallViewModel::class.java]
        // The base class's viewModel and this typed field are one instance.
        securityWallViewModel = viewModel as SecurityWallViewModel

        observeBaseViewModel()
        observeRefusals()

        // The code is asked for once; a recreated screen waits for the one already sent.
        if (savedInstanceState == null) {
            // Stored before submit is called, so it is already there whichever way the request
            // ends.
            sessionStore.saveSession(otpSession)
            securityWallViewModel.submit()
        }
    }

    override fun onSubmit() = securityWallViewModel.verifyCode(binding.formField.text)

    override fun onClick(view: View) {
        if (view.id == binding.primaryButton.id) {
            onSubmit()
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.signup_phone, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Other items return false so other menu providers may handle them.
        if (menuItem.itemId != R.id.action_resend_verification_code) return false
        securityWallViewModel.resendCode()
        return true
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        // Paired with the register in onResume, so events sent while paused are not shown here.
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    /** The server's answer to a resent code, or a code read from an SMS. */
    @Subscribe
    fun onSnackbarEvent(event: SnackbarEvent) {
        // A null message shows nothing.
        event.message?.let { Snackbar.make(binding.root, it, Snackbar.LENGTH_LONG).show() }
    }

    private fun observeRefusals() {
        // A null target keeps the current title.
        securityWallViewModel.maskedTarget.observe(viewLifecycleOwner) { target ->
            target?.let { binding.formField.setTitle(getString(R.string.security_wall_code_title, it)) }
        }
        // Only a message here: the wall stays open, unlike the two refusals below.
        securityWallViewModel.tooManyAttempts.observe(viewLifecycleOwner) {
            showMessage(R.string.security_wall_too_many_attempts)
        }
        // An expired or refused session cannot be verified any more: the wall closes and the
        // user starts over.
        securityWallViewModel.unauthorized.observe(viewLifecycleOwner) {
            showMessage(R.string.security_wall_unauthorized)
            close()
        }
        securityWallViewModel.forbidden.observe(viewLifecycleOwner) {
            showMessage(R.string.security_wall_forbidden)
            close()
        }
    }

    /**
     * The code was accepted: a sign-up goes back to its step, which moves on; a login opens Home
     * as the only screen.
     */
    override fun onRequestSuccess() {
        sessionStore.clearPendingRide()
        if (isFromSignup) {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        } else {
            // The wall's own activity is not finished here; CLEAR_TASK removes it with the rest of
            // the task.
            startActivity(Intent(requireContext(), HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })
        }
    }

    private fun showMessage(messageRes: Int) {
        ToastUtils.style(Toast.makeText(activity, getString(messageRes), Toast.LENGTH_LONG)).show()
    }

    /**
     * Finishes without setting a result, so a sign-up caller gets RESULT_CANCELED rather than
     * RESULT_OK.
     */
    private fun close() {
        sessionStore.clearPendingRide()
        requireActivity().finish()
    }
}
