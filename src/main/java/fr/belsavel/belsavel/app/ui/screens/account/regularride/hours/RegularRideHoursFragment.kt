/*
 * SignUpHoursViewModel, scoped to this fragment, drives the screen. load() feeds schedule, and
 * each emission rebuilds the day rows from the ride's timesList. Each row reports edits through a
 * RegularRideDaysListener bound to the same view model. A completion emission logs an analytics
 * event with the enabled ride count before the activity finishes. The binding exists only between
 * onCreateView and onDestroyView, so requireBinding must not be called outside that span.
 */
package fr.belsavel.belsavel.app.ui.screens.account.regularride.hours

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.date.DateUtils
import app.ride.RegularRideBean
import app.ui.binding.SignUpHoursBinding
import fr.belsavel.belsavel.app.ui.views.RegularRideTimeView
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.hours.RegularRideDaysListener
import javax.inject.Inject
import org.json.JSONObject
import viewmodel.SignUpHoursViewModel

/**
 * The weekly hours of the regular ride, one row a day, as in the advanced mode of the sign-up
 * hours step. The button sends them; once saved the screen closes with RESULT_OK, so the regular
 * ride screen reloads the ride.
 */
class RegularRideHoursFragment : Hilt_RegularRideHoursFragment() {

    @Inject lateinit var dateUtils: DateUtils

    private var binding: SignUpHoursBinding? = null
    private fun requireBinding() = binding!!

    private lateinit var hoursViewModel: SignUpHoursViewModel

    companion object {
        fun newInstance(): RegularRideHoursFragment {
            return RegularRideHoursFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SignUpHoursBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the schedule survives a configuration change.
        hoursViewModel = ViewModelProvider(this)[SignUpHoursViewModel::class.java]
        viewModel = hoursViewModel
        observeBaseViewModel()

        // Only the day rows: the simple mode belongs to the sign-up.
        requireBinding().simpleModeLayout.visibility = View.GONE
        // Hiding the switch keeps the screen in advanced mode.
        requireBinding().switchModeButton.visibility = View.GONE
        requireBinding().advancedModeLayout.visibility = View.VISIBLE
        requireBinding().advancedModeHintView.visibility = View.VISIBLE
        requireBinding().nextButton.setOnClickListener { hoursViewModel.toggleSimpleMode(false) }

        // A null schedule draws nothing and leaves the current rows in place.
        hoursViewModel.schedule.observe(viewLifecycleOwner) { schedule ->
            schedule?.let { renderDays(it) }
        }
        // The emitted value is not read: any emission counts as a save.
        hoursViewModel.completion.observe(viewLifecycleOwner) {
            val json = JSONObject()
            // The count is read from the view model at the time of the emission.
            json.put("enabled_rides_count", hoursViewModel.getEnabledRidesCount())
            analyticsManager.trackActionEvent("regular_ride_hours_saved", json)
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
        hoursViewModel.load()
    }

    private fun renderDays(schedule: RegularRideBean) {
        // Cleared first so each new schedule emission replaces the rows instead of appending a
        // second set.
        requireBinding().timesLinearLayout.removeAllViews()
        // One RegularRideTimeView per entry, in list order; an empty list leaves no rows. Each
        // row's listener gets the rows' layout and the shared view model, so edits go back to that
        // view model.
        schedule.timesList.forEach { rideTime ->
            val rideTimeView = RegularRideTimeView(
                requireContext(),
                analyticsManager,
                parentFragmentManager,
                RegularRideDaysListener(requireBinding().timesLinearLayout, hoursViewModel),
                rideTime.day,
                rideTime.departureHour,
                rideTime.departureMinute,
                rideTime.returnHour,
                rideTime.returnMinute,
                rideTime.isDepartureEnabled,
                rideTime.isReturnEnabled,
                "regular_ride"
            )
            requireBinding().timesLinearLayout.addView(rideTimeView)
        }
    }
}
