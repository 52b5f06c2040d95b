package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.database.DatabaseManager
import app.remoteconfig.SessionStore
import fr.belsavel.belsavel.R
import javax.inject.Inject
import navigation.NavigationHelper

/**
 * The welcome once the account exists. Its button opens the first sign-up step; the steps then
 * lead one to the next and end on Home.
 */
class SignUpSuccessFragment : Hilt_SignUpSuccessFragment() {

    @Inject lateinit var sessionStore: SessionStore
    @Inject lateinit var dbManager: DatabaseManager

    companion object {
        fun newInstance(): SignUpSuccessFragment {
            return SignUpSuccessFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.signup_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.signup_success_continue_button).setOnClickListener {
            analyticsManager.trackActionEvent("signup_success_continued")
            // This screen is not one of the steps, so the flow opens at its first step.
            startActivity(NavigationHelper.intentFor(requireActivity(), dbManager, analyticsManager, sessionStore, SignUpSuccessActivity::class))
            // Finished so Back does not return to this screen after moving on.
            activity?.finish()
        }
    }
}
