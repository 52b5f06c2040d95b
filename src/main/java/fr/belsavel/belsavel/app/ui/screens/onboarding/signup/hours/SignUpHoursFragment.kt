/*
 * Runs the signup step where the user sets regular ride hours, either with one departure and one
 * return time in a simple layout or with per-day rows in an advanced layout. Time picks go to
 * SignUpHoursViewModel; its schedule LiveData rebuilds the day rows, and its completion LiveData
 * triggers an analytics event and the move to the next activity. Switching modes hides the visible
 * layout, and a LayoutTransition end callback then shows the other one. The binding exists only
 * between onCreateView and onDestroyView.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.hours

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import app.database.DatabaseManager
import app.ui.binding.SignUpHoursBinding
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.views.RegularRideTimeView
import javax.inject.Inject
import navigation.NavigationHelper
import org.json.JSONObject
import app.ride.RegularRideBean
import app.ride.RegularRideTimeBean
import app.remoteconfig.SessionStore
import timeselector.OnTimeSelectSingleDayListener
import viewmodel.SignUpHoursViewModel

@AndroidEntryPoint
class SignUpHoursFragment : Hilt_SignUpHoursFragment(), View.OnClickListener , OnTimeSelectSingleDayListener {
    /**
     * Cleared in onDestroyView so the fragment holds no views after they are destroyed;
     * requireBinding throws if it is called outside that window.
     */
    private var binding : SignUpHoursBinding ? = null
    private fun requireBinding() = binding!!

    private lateinit var signupHoursViewModel : SignUpHoursViewModel
    /**
     * Finishing the host activity after starting the next one means going back does not return to
     * this screen.
     */
    private fun goToNextScreen() {
        startActivity(NavigationHelper.intentFor(requireActivity(), dbManager, analyticsManager, sessionStore, SignupSelectHoursActivity::class))
        activity?.finish()
    }

    @Inject lateinit var sessionStore: SessionStore
    @Inject lateinit var dbManager: DatabaseManager

    companion object {
        fun newInstance(): SignUpHoursFragment {
            return SignUpHoursFragment()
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

        // The last argument is false for the departure field and true for the return field, and
        // this fragment receives the picked time through onTimeSelected.
        requireBinding().selectDepartTimeEditText.setup(parentFragmentManager, this, false)
        requireBinding().selectReturnTimeEditText.setup(parentFragmentManager, this, true)

        // setup mode toggle button
        requireBinding().switchModeButton.setText(getString(R.string.word_view_simple_mode))
        requireBinding().switchModeButton.setOnClickListener(this)
        requireBinding().nextButton.setOnClickListener(this)

        // set up viewmodel
        viewModel = ViewModelProvider(this)[SignUpHoursViewModel::class.java]
        // viewModel is not declared in this class, so it is inherited; the cast keeps a typed
        // reference for the calls below.
        signupHoursViewModel = viewModel as SignUpHoursViewModel

        // bind flow
        if (savedInstanceState == null) {
            // Only on first creation, so recreating the activity with saved state does not bind
            // the flow a second time.
            NavigationHelper.bindFlow(requireActivity(), this, dbManager, analyticsManager, sessionStore, SignupSelectHoursActivity::class)
        }

        setupView()

        // Both observers use viewLifecycleOwner, so they are removed together with the view.
        observeCompletion()
        observeHours()

        // load hours
        signupHoursViewModel.load()
    }

    // shows the advanced mode once the simple layout is hidden
    private var simpleModeListener = object : LayoutTransition.TransitionListener {
        override fun startTransition(layoutTransition: LayoutTransition, viewGroup: ViewGroup, view: View, i: Int) {}

        override fun endTransition(layoutTransition: LayoutTransition, viewGroup: ViewGroup, view: View, i: Int) {
            // The transition can end after onDestroyView has nulled the binding; returning early
            // then avoids touching destroyed views.
            val current = binding ?: return
            current.advancedModeLayout.visibility = View.VISIBLE
            current.switchModeButton.text = getString(R.string.word_view_advanced_mode)
            current.advancedModeHintView.visibility = View.VISIBLE
        }
    }

    // shows the simple mode once the advanced layout is hidden
    private var advancedModeListener = object : LayoutTransition.TransitionListener {
        override fun startTransition(layoutTransition: LayoutTransition, viewGroup: ViewGroup, view: View, i: Int) {}

        override fun endTransition(layoutTransition: LayoutTransition, viewGroup: ViewGroup, view: View, i: Int) {
            val current = binding ?: return
            current.simpleModeLayout.visibility = View.VISIBLE
            current.switchModeButton.text = getString(R.string.word_view_simple_mode)
            current.advancedModeHintView.visibility = View.GONE
        }
    }

    private fun observeHours() {
        // The non-null assertion makes a null schedule value throw instead of rendering an empty
        // list.
        signupHoursViewModel.schedule.observe(viewLifecycleOwner) { schedule ->
            renderDays(schedule!!)
        }
    }

    /** The screen opens in simple mode; the day rows and their hint show in advanced mode. */
    private fun setupView() {
        requireBinding().simpleModeLayout.visibility = View.VISIBLE
        requireBinding().advancedModeLayout.visibility = View.GONE
        requireBinding().advancedModeHintView.visibility = View.GONE
    }

    private fun observeCompletion() {
        signupHoursViewModel.completion.observe(viewLifecycleOwner) {
            submitHours()
        }
    }

    private fun renderDays(schedule: RegularRideBean) {
        // Clearing first makes each emission replace the rows: a five-day schedule emitted twice
        // still shows five rows, not ten.
        requireBinding().timesLinearLayout.removeAllViews()
        schedule.timesList.forEach { rideTime ->
            val rideTimeView = RegularRideTimeView(
                requireContext(),
                analyticsManager,
                parentFragmentManager,
                RegularRideDaysListener(requireBinding().timesLinearLayout, signupHoursViewModel),
                rideTime.day,
                rideTime.departureHour,
                rideTime.departureMinute,
                rideTime.returnHour,
                rideTime.returnMinute,
                rideTime.isDepartureEnabled,
                rideTime.isReturnEnabled,
                "onboarding"
            )
            requireBinding().timesLinearLayout.addView(rideTimeView)
        }
    }

    override fun onTimeSelected(isReturn: Boolean, hour: Int, minute: Int) {
        // isReturn picks the field and the view model setter, so the shown time and the stored
        // time stay in step.
        if (isReturn) {
            requireBinding().selectReturnTimeEditText.setTime(hour, minute)
            signupHoursViewModel.setReturnTime(hour, minute)
        } else {
            requireBinding().selectDepartTimeEditText.setTime(hour, minute)
            signupHoursViewModel.setDepartureTime(hour, minute)
        }
    }

    override fun onClick(v: View) {
        if (v.id == requireBinding().nextButton.id) {
            // True while the simple layout is visible; the submission itself runs later, when the
            // completion LiveData fires.
            val scheduleModeToDisable = requireBinding().simpleModeLayout.visibility == View.VISIBLE
            signupHoursViewModel.toggleSimpleMode(scheduleModeToDisable)
        }
        // switch layout mode
        else if (v.id == requireBinding().switchModeButton.id) {
            // go to advanced mode
            if (requireBinding().simpleModeLayout.visibility == View.VISIBLE) {
                // Only the move into advanced mode notifies the view model; the way back does not.
                signupHoursViewModel.leaveSimpleMode()
                val transition = requireBinding().modesContainer.layoutTransition
                // Removing the opposite listener first leaves one listener on the transition, so
                // hiding a layout shows only the other mode and never re-shows the one just
                // hidden.
                transition.removeTransitionListener(advancedModeListener)
                transition.addTransitionListener(simpleModeListener)
                // Hiding the layout starts the container's animation, and
                // simpleModeListener.endTransition then reveals the advanced layout and its hint.
                requireBinding().simpleModeLayout.visibility = View.GONE
            }

            // go back to simple mode
            else {
                val transition = requireBinding().modesContainer.layoutTransition
                transition.removeTransitionListener(simpleModeListener)
                transition.addTransitionListener(advancedModeListener)
                // advancedModeListener.endTransition then reveals the simple layout and hides the
                // hint.
                requireBinding().advancedModeLayout.visibility = View.GONE
            }
        }
    }

    fun submitHours() {
        val json = JSONObject()
        // The reported mode depends only on whether the simple layout is visible at submit time;
        // any other state counts as advanced.
        if (requireBinding().simpleModeLayout.visibility == View.VISIBLE) {
            json.put("mode", "simple")
        } else {
            json.put("mode", "advanced")
        }
        json.put("enabled_rides_count", signupHoursViewModel.getEnabledRidesCount())
        // The event is tracked before navigation, since goToNextScreen finishes the host activity.
        analyticsManager.trackActionEvent("signup_select_hours_completed", json, true)
        goToNextScreen()
    }
}
