package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import address.Address
import app.database.DatabaseManager
import app.dialog.AlertDialogFragment
import app.remoteconfig.SessionStore
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.PoiCompatibilityForRideException
import fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses.BaseRegularRideAddressesViewModel
import javax.inject.Inject
import navigation.NavigationHelper
import org.json.JSONObject

/**
 * The addresses step of the sign-up: home and work, the two ends of the regular ride. Once the ride
 * is saved the next sign-up step opens.
 */
@AndroidEntryPoint
class SignUpAddressesFragment : Hilt_SignUpAddressesFragment() {
    @Inject
    lateinit var sessionStore: SessionStore

    @Inject
    lateinit var dbManager: DatabaseManager

    private lateinit var signUpAddressesViewModel: SignUpAddressesViewModel

    override val originType: Address.AddressType
        get() = Address.AddressType.HOME

    override val destinationType: Address.AddressType
        get() = Address.AddressType.WORK

    private fun goToNextScreen() {
        startActivity(NavigationHelper.intentFor(requireActivity(), dbManager, analyticsManager, sessionStore, SignupSelectAddressesActivity::class))
        // Finished so Back does not return to this screen after moving on.
        activity?.finish()
    }

    //region ViewModel
    private fun observeCompletion() {
        signUpAddressesViewModel.completion().observe(viewLifecycleOwner) {
            analyticsManager.trackActionEvent("signup_select_addresses_completed", JSONObject(), true)
            goToNextScreen()
        }
    }

    private fun observeErrors() {
        // Same dialog as the regular ride's addresses, with "signup" as the source.
        signUpAddressesViewModel.errors().observe(viewLifecycleOwner) { error: PoiCompatibilityForRideException ->
            AlertDialogFragment.newInstance(
                    R.string.create_new_ride_ride_too_difficult,
                    iconResId = R.drawable.alert_dialog_red_background,
                    message = error.message(requireContext(), "signup"))
                    .show(childFragmentManager, "dialog")

            val properties = JSONObject()
            properties.put("from", "signup")
            properties.put("kind", error.kind)
            analyticsManager.trackActionEvent("ride_distance_error_dialog_seen", properties)
        }
    }
    //endregion

    //region LifeCycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleView.text = getString(R.string.signup_select_addresses_title)
        binding.primaryButton.setOnClickListener(this)

        // One instance serves as both the base and the step's view model, set before the observers.
        viewModel = ViewModelProvider(this)[SignUpAddressesViewModel::class.java]
        baseRegularRideAddressesViewModel = viewModel as BaseRegularRideAddressesViewModel
        signUpAddressesViewModel = viewModel as SignUpAddressesViewModel

        // Only on first creation; after recreation the flow is not bound a second time.
        if (savedInstanceState == null) {
            NavigationHelper.bindFlow(requireActivity(), this, dbManager, analyticsManager, sessionStore, SignupSelectAddressesActivity::class)
        }

        // No location request here: the sign-up asks for it at its own step, after the hours.
        observeBaseViewModel()
        observeOrigin()
        observeDestination()
        observeCompletion()
        observeErrors()
    }
    //endregion

    override fun onClick(view: View) {
        if (view.id == binding.primaryButton.id) {
            signUpAddressesViewModel.submit()
        }
    }

    companion object {
        fun newInstance(): SignUpAddressesFragment {
            return SignUpAddressesFragment()
        }
    }
}
