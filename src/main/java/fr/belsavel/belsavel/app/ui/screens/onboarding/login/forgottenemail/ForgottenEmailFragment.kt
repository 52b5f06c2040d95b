/*
 * Collects a phone number and country code and asks ForgottenEmailViewModel to send the forgotten
 * email. The view binding exists only between onCreateView and onDestroyView, and the view model
 * is fetched in onViewCreated before any click can reach it. Each debugConfigEvent hides the
 * keyboard. The onRequestSuccess hook tracks an analytics action, shows a long styled toast and
 * finishes the host activity.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenemail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ForgottenEmailBinding
import emailrecovery.ForgottenEmailViewModel
import fr.belsavel.belsavel.R
import app.date.DebugConfigBinder
import app.date.ToastUtils

@AndroidEntryPoint
class ForgottenEmailFragment : Hilt_ForgottenEmailFragment(), View.OnClickListener {

    private var binding: ForgottenEmailBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, because binding is null
     * there.
     */
    private val requireBinding: ForgottenEmailBinding get() = binding!!

    private lateinit var forgottenEmailViewModel: ForgottenEmailViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ForgottenEmailBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view tree be collected while the fragment object
        // itself may live on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.button.setOnClickListener(this)

        val provider = ViewModelProvider(this)
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes. The same instance is kept in the inherited viewModel and in the
        // typed field.
        viewModel = provider.get(ForgottenEmailViewModel::class.java)
        forgottenEmailViewModel = viewModel as ForgottenEmailViewModel

        observeBaseViewModel()
        observeEmailSent()
    }

    private fun observeEmailSent() {
        forgottenEmailViewModel.debugConfigEvent
            .observe(viewLifecycleOwner) {
                DebugConfigBinder.hideKeyboard(requireActivity())
            }
    }

    override fun onRequestSuccess() {
        super.onRequestSuccess()

        analyticsManager.trackActionEvent("ask_forgotten_email")

        val msg = Toast.makeText(activity, getString(R.string.forgotten_email_sms_sent), Toast.LENGTH_LONG)
        ToastUtils.style(msg).show()

        activity?.finish()
    }

    companion object {
        fun newInstance() = ForgottenEmailFragment()
    }

    // Handle button
    override fun onClick(v: View) {
        val id = v.id
        // Only the submit button registers this listener, and the id check keeps any other view
        // from sending the request.
        if (id == requireBinding.button.id) {
            val phoneNumber = requireBinding.phoneNumberInput.phoneNumber
            val countryCode = requireBinding.phoneNumberInput.selectedCountryCode
            forgottenEmailViewModel.sendForgottenEmail(phoneNumber, countryCode)
        }
    }
}
