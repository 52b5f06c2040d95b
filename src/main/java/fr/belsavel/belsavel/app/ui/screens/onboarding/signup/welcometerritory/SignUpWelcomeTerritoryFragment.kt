/*
 * The view model loads the territory names, and the title observer formats them once they arrive.
 * The view model is also set as the base's viewModel before observeBaseViewModel runs, so the base
 * watches the same object. The continue button tracks the event and closes the activity.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.welcometerritory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import fr.belsavel.belsavel.R

/**
 * Welcomes the user to the carpool network of their territory, named after the territory
 * partners of their profile; without one it welcomes them to Belsavel's own. The button closes the
 * screen.
 */
class SignUpWelcomeTerritoryFragment : Hilt_SignUpWelcomeTerritoryFragment() {

    private lateinit var welcomeTerritoryViewModel: SignUpWelcomeTerritoryViewModel

    companion object {
        fun newInstance(): SignUpWelcomeTerritoryFragment {
            return SignUpWelcomeTerritoryFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.signup_welcome_territory, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        welcomeTerritoryViewModel = ViewModelProvider(this)[SignUpWelcomeTerritoryViewModel::class.java]
        viewModel = welcomeTerritoryViewModel
        observeBaseViewModel()

        val titleView = view.findViewById<TextView>(R.id.welcome_territory_title)
        welcomeTerritoryViewModel.territories.observe(viewLifecycleOwner) { territories ->
            titleView.text = if (territories.isEmpty()) {
                getString(R.string.signup_welcome_territory_title_default)
            } else {
                getString(R.string.signup_welcome_territory_title, territories.joinToString(", "))
            }
        }
        view.findViewById<View>(R.id.welcome_territory_continue_button).setOnClickListener {
            analyticsManager.trackActionEvent("signup_welcome_territory_continued")
            activity?.finish()
        }
        // Called after the observer is set, so the result reaches the title. It runs on each view
        // creation, so a recreated view loads the names again.
        welcomeTerritoryViewModel.load()
    }
}
