/*
 * Shows the acceptance text with a single button and passes the provider and token from its
 * arguments to LegalDocumentAcceptViewModel through the injected assisted factory. The button
 * calls accept(), and the screen then reacts to one of three view model events. The finish event
 * closes the activity, the form event opens SignUpActivity, and the linked event opens the phone
 * step or Home in a fresh task. The screen must be built with newInstance, since onViewCreated
 * requires its arguments.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import app.belsavel.signin.TokenProvider
import app.ui.binding.ScrollButtonsTextBinding
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.signup.SignUpActivity
import javax.inject.Inject

/**
 * First sign-up step: the user accepts the terms of use and the data policy. Then the sign-up
 * form follows, or, with an outside provider's token, the account made from that token goes on to
 * its phone number (a new account) or to Home (an account that already existed).
 */
@AndroidEntryPoint
class SignUpLegalDocumentAcceptFragment : Hilt_SignUpLegalDocumentAcceptFragment(), View.OnClickListener {

    /**
     * Hilt fills this before onViewCreated, which uses it to build the view model with this
     * screen's provider and token.
     */
    @Inject
    lateinit var callback: LegalDocumentAcceptViewModel.AssistedFactory

    private var _binding: ScrollButtonsTextBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var legalDocumentAcceptViewModel: LegalDocumentAcceptViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ScrollButtonsTextBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleView.setText(R.string.signup_legal_document_accept_title)
        binding.bodyView.setText(R.string.signup_legal_document_accept_message)
        binding.primaryButton.setText(R.string.signup_legal_document_accept_button)
        binding.primaryButton.setOnClickListener(this)
        binding.secondaryButton.visibility = View.GONE

        // requireArguments throws when the fragment was not built by newInstance; a missing key
        // gives null, which is the form sign-up case.
        val arguments = requireArguments()
        val tokenProvider = BundleCompat.getParcelable(arguments, ARG_TOKEN_PROVIDER, TokenProvider::class.java)
        val issuedToken = arguments.getString(ARG_ISSUED_TOKEN)
        // The provider keeps one view model per fragment, so after a recreation the stored one is
        // returned and the factory's arguments are not read again.
        viewModel = ViewModelProvider(
            this,
            LegalDocumentAcceptViewModel.provideFactory(callback, tokenProvider, issuedToken)
        )[LegalDocumentAcceptViewModel::class.java]
        legalDocumentAcceptViewModel = viewModel as LegalDocumentAcceptViewModel

        observeBaseViewModel()
        // Sent when no provider token is given and a session already exists, so accepting a newer
        // version returns to the previous screen.
        legalDocumentAcceptViewModel.finish.observe(viewLifecycleOwner) { activity?.finish() }
        legalDocumentAcceptViewModel.signUpFormEvent.observe(viewLifecycleOwner) {
            startActivity(Intent(activity, SignUpActivity::class.java))
            activity?.finish()
        }
        legalDocumentAcceptViewModel.accountLinkedEvent.observe(viewLifecycleOwner) { outcome ->
            if (outcome.isNewAccount) tokenProvider?.let { analyticsManager.onRegisterCompleted(it) }
            val next = if (outcome.isNewAccount) {
                Intent(activity, SignupPhoneActivity::class.java)
            } else {
                Intent(activity, HomeActivity::class.java)
            }
            // Clearing the task removes this sign-up screen and any screen under it, so Back from
            // the next screen cannot return here.
            next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(next)
        }
    }

    override fun onClick(view: View) {
        if (view.id == binding.primaryButton.id) {
            legalDocumentAcceptViewModel.accept()
        }
    }

    companion object {
        private const val ARG_TOKEN_PROVIDER = "token_provider"
        private const val ARG_ISSUED_TOKEN = "token"

        /** Both are null for a sign-up with the form. */
        fun newInstance(tokenProvider: TokenProvider?, issuedToken: String?) = SignUpLegalDocumentAcceptFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_TOKEN_PROVIDER, tokenProvider)
                putString(ARG_ISSUED_TOKEN, issuedToken)
            }
        }
    }
}
