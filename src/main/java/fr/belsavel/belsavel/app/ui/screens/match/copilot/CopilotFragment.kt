/*
 * Runs the in-trip carpool companion screen for one match: it hosts a map child fragment, observes
 * a CopilotViewModel scoped to the host activity, and redraws the ticket-check banner and action
 * buttons whenever the match changes. Taps, menu items and Otto bus events are turned into
 * view-model calls, and the view model answers through LiveData streams for the match, seat count,
 * phone calls, dialogs and the final stop. Ticket checking and quitting open other activities
 * through result launchers registered in onCreate, and their results go back into the view model.
 * When the trip stops, pairing mode and notifications are cleared, a follow-up screen is picked
 * from the stop reason, rating and share details, and the activity is finished. Lifecycle
 * callbacks pair up: onResume and onPause register and unregister the buses and the keep-screen-on
 * flag, while onStart and onStop start pairing mode and set or clear the pairing match id.
 */
package fr.belsavel.belsavel.app.ui.screens.match.copilot

import com.squareup.otto.Subscribe
import match.MatchBean
import ride.model.RideSlot
import app.date.DialogHelper
import app.date.EventBus
import app.date.Logger
import utils.PhoneCallLauncher
import app.date.PhoneSettings
import app.date.SecureModeLauncher
import analytics.ImageManager
import stores.PairingModeStore
import app.remoteconfig.SettingsStore
import viewbinding.CopilotBinding
import popups.CarpoolInfoDialog
import popups.InfoDialog
import app.dialog.TicketCheckerDialog
import events.TicketCheckedEvent
import dialogs.DialogHost
import listener.DialogListener
import notifications.NotificationHelper
import app.features.FeatureFlags
import helpers.NavigationStopper
import app.model.ShareDetails

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Nullable
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.services.PairingModeService
import fr.belsavel.belsavel.app.ui.screens.chat.chat.ChatActivity
import fr.belsavel.belsavel.app.ui.screens.match.carpoolquit.chatincentive.CarpoolQuitChatIncentiveActivity
import fr.belsavel.belsavel.app.ui.screens.match.carpoolquit.reason.CarpoolQuitReasonActivity
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateActivity
import fr.belsavel.belsavel.app.ui.screens.match.rate.MatchTicketNotCheckedActivity as CarpoolerRateTicketNotCheckedActivity
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineActivity
import fr.belsavel.belsavel.app.ui.screens.match.ticketchecker.TicketCheckerActivity
import fr.belsavel.belsavel.app.ui.screens.others.socialsharing.SocialSharingActivity
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileActivity
import javax.inject.Inject
import org.json.JSONObject

@AndroidEntryPoint
class CopilotFragment : Hilt_CopilotFragment(),
    DialogHost,
    View.OnClickListener,
    MenuProvider {

    companion object {
        /**
         * Packs the three values into the argument keys that onViewCreated reads back, so a key
         * renamed here must also be renamed there; a null matchId or comeFrom is stored as a null
         * string.
         */
        fun createInstance(matchId: String?, screenStep: Int, comeFrom: String?): CopilotFragment {
            val fragment = CopilotFragment()
            val args = Bundle()
            args.putString("extra_match_id", matchId)
            args.putInt("extra_screen_state", screenStep)
            args.putString("come_from", comeFrom)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Screen phases that drive both updateActionButtons and updateTicketCheckStatus;
     * subscribeMatch picks one phase from the match's state, role, ticket flag and stop reason.
     */
    private enum class CopilotState {
        none,
        driver_before_ticket_check,
        passenger_before_ticket_check,
        after_ticket_check,
        after_cancelled
    }

    @Inject
    lateinit var imageManager: ImageManager

    @Inject
    lateinit var settingsStore: SettingsStore

    /**
     * Only requestReview is called on this object, and only from the stop-navigation observer.
     */
    @Inject
    lateinit var reviewManagerUtils: FeatureFlags

    @Inject
    lateinit var copilotViewModelFactory : CopilotViewModel.AssistedFactory

    private var _binding: CopilotBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: CopilotBinding get() = _binding!!

    /**
     * Assigned in onViewCreated, so onStart, onResume and the menu and click handlers all rely on
     * the view having been created first.
     */
    private lateinit var copilotViewModel: CopilotViewModel

    @Nullable
    private var comeFrom: String? = null

    /**
     * Kept so that onPause can dismiss the abort confirmation dialog before the screen leaves the
     * foreground.
     */
    @Nullable
    private var alertDialog: AlertDialog? = null

    /**
     * Set just before the ticket checker is launched and cleared in onStart; onStop reads it so
     * that leaving for the ticket checker keeps the pairing match id and the in-copilot flag.
     */
    private var ticketCheckerLaunched = false

    /**
     * Value 2 makes subscribeMatch hide every ticket-check control, and only value 1 lets onStart
     * and onStop start and stop pairing mode; the real value comes from the fragment arguments.
     */
    private var screenState = 2

    private lateinit var ticketCheckerActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var carpoolQuitReasonActivityLauncher: ActivityResultLauncher<Intent>

    override fun onRetry() {
    }

    override fun refreshMatch() {
        // Called from onResume as well as through the DialogHost interface, so the match is
        // fetched again each time the screen returns to the foreground.
        copilotViewModel.fetchMatch()
    }

    override fun onClick(v: View) {
        // Several views share one listener and are told apart by id; the two abort buttons lead to
        // the same dialog, and an id not listed here does nothing.
        when (v.id) {
            binding.nameTextView.id -> openPublicProfile()
            binding.pictureImageView.id -> openPublicProfile()
            binding.companyImageView.id -> openPublicProfile()
            binding.carpoolInfoButton.id -> showCarpoolInfoDialog()
            binding.pauseButton.id -> onPauseTrip()
            binding.chatButton.id -> onChatClicked()
            binding.loadingIcon.id -> playLoadingAnimation()
            binding.abortButton.id -> onBackAbortRequested()
            binding.abortCopilotButton.id, binding.abortTicketCheckButton.id -> showAbortDialog()
            binding.callButton.id -> requestPhoneCallAccess()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Result launchers must be registered before the fragment is started, so both are created
        // here and not on demand when a button is tapped.
        analyticsSession().start()
        ticketCheckerActivityLauncher = registerTicketCheckerLauncher()
        carpoolQuitReasonActivityLauncher = registerCarpoolQuitReasonLauncher()
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        Logger.log("Belsavel", "CopilotFragment.onCreateView()")
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = CopilotBinding.inflate(layoutInflater, viewGroup, false)
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        Logger.log("Belsavel", "CopilotFragment.onViewCreated()")

        binding.nameTextView.setOnClickListener(this)
        binding.pictureImageView.setOnClickListener(this)
        binding.companyImageView.setOnClickListener(this)
        binding.carpoolInfoButton.setOnClickListener(this)
        binding.pauseButton.setOnClickListener(this)
        binding.chatButton.setOnClickListener(this)
        binding.loadingIcon.setOnClickListener(this)
        binding.abortButton.setOnClickListener(this)
        binding.abortTicketCheckButton.setOnClickListener(this)
        binding.abortCopilotButton.setOnClickListener(this)
        binding.callButton.setOnClickListener(this)

        // Menu
        val menuHost = requireActivity() as MenuHost
        // Tied to the view lifecycle and the RESUMED state, so the provider is added only while
        // the view is resumed and is removed again when the view is destroyed.
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        val matchId = arguments?.getString("extra_match_id")
        comeFrom = arguments?.getString("come_from")
        // The fallback 2 applies only when arguments is null; if the bundle exists but lacks the
        // key, getInt returns 0, so screenState would be 0, which is treated like 1 in
        // subscribeMatch but starts no pairing mode in onStart.
        screenState = arguments?.getInt("extra_screen_state") ?: 2

        NotificationHelper.showMatchNotification(activity, settingsStore, matchId)

        // The last argument is "MoneyPotMap" only when the screen was opened from there; any other
        // source, null included, passes "Copilot".
        val fragment = CopilotMapFragment.newInstance(
            matchId,
            screenState,
            null,
            if (comeFrom != "MoneyPotMap") "Copilot" else "MoneyPotMap"
        )
        // replace swaps out any map fragment already in the container, so a recreated view does
        // not stack two map fragments.
        childFragmentManager.beginTransaction()
            .replace(R.id.copilotMapFragmentView, fragment)
            .commit()

        val modelFactory = CopilotViewModel.provideFactory(copilotViewModelFactory, matchId)

        // The provider is keyed on the activity, so the same CopilotViewModel instance is returned
        // for as long as the host activity lives, even if this fragment's view is rebuilt.
        setViewModel(ViewModelProvider(requireActivity(), modelFactory)[CopilotViewModel::class.java])

        copilotViewModel = viewModel as CopilotViewModel

        // All observers are attached before loadMatch is requested, and each one is bound to
        // viewLifecycleOwner so it is removed automatically when the view is destroyed.
        setupViews()
        subscribeMatch()
        subscribeSeatCount()
        subscribePhoneCall()
        subscribeCancelDialog()
        subscribeErrorDialog()
        subscribeStopNavigation()
        copilotViewModel.loadMatch()
    }

    private fun updateMatchViews(match: MatchBean) {
        // Both the picture and the name are read from match.passenger; the gender is passed along
        // so that a suitable placeholder can be picked when there is no picture.
        val user = match.passenger
        imageManager.loadProfilePicture(user?.pictureUrl, binding.pictureImageView, user?.gender)

        val publicUser = match.passenger
        val companyLogoUrl = publicUser?.companyPictureUrl

        // INVISIBLE rather than GONE keeps the logo's space in the layout, so the name and other
        // views stay in place whether or not a company logo exists.
        if (!companyLogoUrl.isNullOrBlank()) {
            binding.companyImageView.visibility = VISIBLE

            imageManager.loadWithLoadingPlaceholder(
                companyLogoUrl,
                binding.companyImageView
            )
        } else {
            binding.companyImageView.visibility = INVISIBLE
        }
        analyticsSession().occludeSensitiveView(binding.nameTextView)
        binding.nameTextView.text = publicUser?.displayName

        // Both known roles show pause and chat, and only the driver role also shows the carpool
        // info button; any other role leaves these buttons as they already were.
        when(match.role) {
            MatchBean.MatchRole.passenger -> {
                binding.pauseButton.visibility = VISIBLE
                binding.chatButton.visibility = VISIBLE
                binding.carpoolInfoButton.visibility = GONE
            }
            MatchBean.MatchRole.driver -> {
                binding.pauseButton.visibility = VISIBLE
                binding.chatButton.visibility = VISIBLE
                binding.carpoolInfoButton.visibility = VISIBLE
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun openStopReasonScreen(stopReason: MatchBean.StopReason?) {
        // The event is tracked for every reason, null included, before any screen is chosen.
        val props = JSONObject()
        props.put("stop_reason", stopReason)
        analyticsManager().trackActionEvent("abandon_carpool_completed", props)

        var stopReasonIntent: Intent? = null
        // For example, user_problem opens the chat incentive screen with the come_from value,
        // carpooler_did_not_show opens the ticket-not-checked rating screen with the match id, and
        // ticket_check_failed or null opens nothing.
        when (stopReason) {
            MatchBean.StopReason.user_problem,
            MatchBean.StopReason.other -> {
                stopReasonIntent = Intent(requireContext(), CarpoolQuitChatIncentiveActivity::class.java)
                // The extra is named for a user id but holds matchWithUuid, read from the latest
                // match value; if no match is loaded yet, it is null.
                stopReasonIntent.putExtra("extra_user_id", copilotViewModel.matchLiveData.value?.matchWithUuid)
                stopReasonIntent.putExtra("come_from", comeFrom)
            }
            MatchBean.StopReason.carpooler_did_not_show,
            MatchBean.StopReason.ticket_check_forgotten -> {
                stopReasonIntent = Intent(requireContext(), CarpoolerRateTicketNotCheckedActivity::class.java)
                stopReasonIntent.putExtra("extra_user_id", copilotViewModel.matchLiveData.value?.matchWithUuid)
                stopReasonIntent.putExtra("extra_match_id", copilotViewModel.matchId)
            }
            else -> {
                // The user aborted the ticket check or it failed, do nothing
            }
        }

        if (stopReasonIntent != null) {
            startActivity(stopReasonIntent)
        }
    }

    private fun registerCarpoolQuitReasonLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onCarpoolQuitReasonResult(result)
        }
    }

    private fun onCarpoolQuitReasonResult(result: ActivityResult) {
        // A cancelled quit screen or a result without data leaves the trip running, and only
        // RESULT_OK with data stops it.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                val stopReason = IntentCompat.getParcelableExtra(
                    data,
                    "extra_carpool_quit_reason",
                    MatchBean.StopReason::class.java
                )
                // The parsed reason may be null when the extra is missing or has another type, and
                // it is passed to stopWithReason as it is.
                copilotViewModel.stopWithReason(stopReason)
            }
        }
    }

    private fun updateActionButtons(copilotState: CopilotState) {
        // Only one of the three controls is visible in each phase: the ticket-check abort button,
        // the passenger ticket-check group, or the plain abort button once the ticket is checked
        // or the trip is cancelled.
        when (copilotState) {
            CopilotState.none -> {
                binding.abortButton.visibility = GONE
                binding.abortTicketCheckButton.visibility = GONE
                binding.passengerTicketCheckGroup.visibility = GONE
            }
            CopilotState.driver_before_ticket_check -> {
                binding.abortButton.visibility = GONE
                binding.abortTicketCheckButton.visibility = VISIBLE
                binding.passengerTicketCheckGroup.visibility = GONE
            }
            CopilotState.passenger_before_ticket_check -> {
                binding.abortButton.visibility = GONE
                binding.abortTicketCheckButton.visibility = GONE
                binding.passengerTicketCheckGroup.visibility = VISIBLE
            }
            CopilotState.after_ticket_check,
            CopilotState.after_cancelled -> {
                binding.abortButton.visibility = VISIBLE
                binding.abortTicketCheckButton.visibility = GONE
                binding.passengerTicketCheckGroup.visibility = GONE
            }
        }
    }

    private fun updateTicketCheckStatus(copilotState: CopilotState) {
        // Sets the banner's text, colour and visibility for each phase: warning colour before the
        // check, success colour after it, and the cancelled layout when the trip was stopped.
        when (copilotState) {
            CopilotState.none -> {
                binding.ticketCheckedStatusLayout.visibility = GONE
            }
            CopilotState.driver_before_ticket_check -> {
                // The name is read again from the LiveData here rather than passed in, so it
                // reflects the latest match value; a null name is simply passed to the format
                // string.
                val displayName = copilotViewModel.matchLiveData.value?.passenger?.displayName
                analyticsSession().occludeSensitiveView(binding.ticketCheckedStatusTextView)
                binding.ticketCheckedStatusTextView.text = getString(R.string.driver_needs_to_check_ticket, displayName)

                binding.ticketCheckedStatusLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_warning
                    )
                )
                binding.ticketCheckedStatusLayout.visibility = VISIBLE
                // Only this phase shows the check buttons and the loading icon, which is why the
                // other phases hide them explicitly.
                binding.ticketCheckedButtons.visibility = VISIBLE
                binding.loadingIcon.visibility = VISIBLE
            }
            CopilotState.passenger_before_ticket_check -> {
                binding.ticketCheckedStatusTextView.text = getString(R.string.passenger_needs_to_check_ticket)

                binding.ticketCheckedStatusLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_warning
                    )
                )
                binding.ticketCheckedStatusLayout.visibility = VISIBLE
                binding.ticketCheckedButtons.visibility = GONE
                binding.loadingIcon.visibility = GONE
            }
            CopilotState.after_ticket_check -> {
                var ticketCheckedStatusTitle: String? = null
                val match = copilotViewModel.matchLiveData.value
                // The passenger title formats in the passenger's display name, while every other
                // role, a null match included, gets the driver title with no name.
                if (match?.role === MatchBean.MatchRole.passenger) {
                    ticketCheckedStatusTitle = getString(R.string.copilot_status_ticket_check_title_passenger, match.passenger?.displayName)
                } else {
                    ticketCheckedStatusTitle = getString(R.string.copilot_status_ticket_check_title_driver)
                }
                analyticsSession().occludeSensitiveView(binding.ticketCheckedStatusTextView)
                binding.ticketCheckedStatusTextView.text = ticketCheckedStatusTitle

                binding.ticketCheckedStatusLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_success
                    )
                )
                binding.ticketCheckedStatusLayout.visibility = VISIBLE
                binding.ticketCheckedButtons.visibility = GONE
                binding.loadingIcon.visibility = GONE
            }
            CopilotState.after_cancelled -> {
                // This branch hides the ticket banner but leaves the check buttons and the loading
                // icon as they were.
                binding.ticketCheckedStatusLayout.visibility = GONE
                binding.cancelledStatusLayout.visibility = VISIBLE

                val match = copilotViewModel.matchLiveData.value
                val cancelledStatusDescription: String?
                val stopReason = match?.userStoppedReason

                // With no match or no stop reason, the reason text is left unchanged from its last
                // value.
                if (match != null && stopReason != null) {
                    // Each reason picks a driver or a passenger string by role, except
                    // ticket_check_failed, which always uses the driver string.
                    when (stopReason) {
                        MatchBean.StopReason.user_problem -> cancelledStatusDescription =
                            if (match.role === MatchBean.MatchRole.driver) getString(R.string.copilot_status_ticket_check_subtitle_cancelled_by_driver_with_user_problem) else getString(R.string.copilot_status_ticket_check_subtitle_cancelled_by_passenger_with_user_problem)
                        MatchBean.StopReason.carpooler_did_not_show -> cancelledStatusDescription =
                            if (match.role === MatchBean.MatchRole.driver) getString(R.string.copilot_status_ticket_check_subtitle_cancelled_by_driver_with_carpooler_did_not_show) else getString(R.string.copilot_status_ticket_check_subtitle_cancelled_by_passenger_with_carpooler_did_not_show)
                        MatchBean.StopReason.ticket_check_forgotten -> cancelledStatusDescription =
                            if (match.role === MatchBean.MatchRole.driver) getString(R.string.copilot_status_ticket_check_subtitle_cancelled_by_driver_with_ticket_check_forgotten) else getString(R.string.copilot_status_ticket_check_subtitle_cancelled_by_passenger_with_ticket_check_forgotten)
                        MatchBean.StopReason.other -> cancelledStatusDescription =
                            if (match.role === MatchBean.MatchRole.driver) getString(R.string.copilot_status_ticket_check_subtitle_cancelled_by_driver_with_other) else getString(R.string.copilot_status_ticket_check_subtitle_cancelled_by_passenger_with_other)
                        MatchBean.StopReason.ticket_check_failed -> cancelledStatusDescription = getString(R.string.copilot_status_ticket_check_subtitle_cancelled_by_driver_with_ticket_check_failed)
                    }
                    binding.cancelReasonTextView.text = cancelledStatusDescription
                }
            }
        }
    }

    private fun playLoadingAnimation() {
        // The spin keeps running until subscribeMatch calls clearAnimation on the next non-null
        // match, which is the visual feedback while the view model runs the check.
        val rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.spin_animation)
        binding.loadingIcon.startAnimation(rotateAnimation)
        copilotViewModel.onTicketCheckStarted()
    }

    private fun onPauseTrip() {
        copilotViewModel.pauseTrip()
    }

    private fun onTicketCheckedOnUi() {
        // Reached only through the bus event and always sets the flag to true; the ticket-checker
        // result path instead passes the returned match's own flag.
        copilotViewModel.setTicketChecked(true)
    }

    private fun requestPhoneCallAccess() {
        if (!PhoneSettings.isPhoneSettingsGood(requireContext())) {
            (SecureModeLauncher.launch(this, analyticsManager(), "copilot"))
        } else {
            startTicketChecker(null)
        }
    }

    private fun registerTicketCheckerLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onTicketCheckerResult(result)
        }
    }

    private fun onTicketCheckerResult(result: ActivityResult) {
        // Two outcomes are read from a successful result: a returned match updates the
        // ticket-checked flag, and an abort marker with no match stops the trip with
        // ticket_check_failed.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null && data.hasExtra("extra_match")) {
                val matchBean = IntentCompat.getParcelableExtra(data, "extra_match", MatchBean::class.java)
                // The returned MatchBean's own flag is used, so a checker that came back without
                // checking the ticket passes false rather than leaving the old value.
                if (matchBean != null) copilotViewModel.setTicketChecked(matchBean.isTicketChecked)
            } else if (data != null && data.hasExtra("abort_ticket_checker")) {
                copilotViewModel.stopWithReason(MatchBean.StopReason.ticket_check_failed)
            }
        }
    }

    private fun showAbortDialog() {
        // Guards against the fragment being detached, since the dialog needs childFragmentManager.
        if (!isAdded) return

        // The !! requires the match to be loaded before the abort buttons are tapped; otherwise
        // this throws.
        val dialog = TicketCheckerDialog.create("abort_copilot", copilotViewModel.matchLiveData.value!!)
        dialog.setListener(object : DialogListener {
            override fun onConfirm() {
                // The quit reason screen is opened through the launcher so that its chosen reason
                // comes back to onCarpoolQuitReasonResult and then to stopWithReason.
                val carpoolQuitReasonIntent = Intent(activity, CarpoolQuitReasonActivity::class.java)
                carpoolQuitReasonIntent.putExtra(
                    "extra_match_with",
                    copilotViewModel.matchLiveData.value?.matchWith as Parcelable
                )
                carpoolQuitReasonActivityLauncher.launch(carpoolQuitReasonIntent)
            }
        })
        // The "dialog" tag is the one onPause looks up to dismiss any open dialog fragment.
        dialog.show(childFragmentManager, "dialog")
    }

    private fun showCarpoolInfoDialog() {
        // The match may still be null here and is passed as it is.
        val dialog = CarpoolInfoDialog.create(copilotViewModel.matchLiveData.value)
        dialog.show(childFragmentManager, "dialog")
    }

    private fun onChatClicked() {
        // When the screen was opened from a chat, finishing the activity returns to the screen
        // beneath it instead of opening another ChatActivity on top.
        if (comeFrom == "chat_service_message"
                || comeFrom == "chat_rides_list") {
            activity?.finish()
        } else {
            val intent = Intent(activity, ChatActivity::class.java)
            intent.putExtra("extra_user_id", copilotViewModel.matchLiveData.value?.passenger?.uuid)
            intent.putExtra("extra_match_id", copilotViewModel.matchId)
            startActivity(intent)
        }
    }

    private fun openPublicProfile() {
        val match = copilotViewModel.matchLiveData.value
        // A null match or any role other than driver or passenger returns early, because a null
        // role differs from both values.
        if (match?.role !== MatchBean.MatchRole.driver && match?.role !== MatchBean.MatchRole.passenger) return

        val publicProfileIntent = Intent(activity, PublicProfileActivity::class.java)
        publicProfileIntent.putExtra("extra_user_id", match?.passenger?.uuid)
        startActivity(publicProfileIntent)
    }

    private fun onBackAbortRequested() {
        // The confirmation is asked only while no stop reason is set; once the user has already
        // stopped with a reason, abortMatch runs at once.
        if (copilotViewModel.matchLiveData.value?.userStoppedReason == null) {
            val builder = AlertDialog.Builder(activity)
            builder.setMessage(getString(R.string.copilot_abort_dialog_message))
            builder.setPositiveButton(getString(R.string.copilot_abort_confirm)) { dialog, _ ->
                copilotViewModel.abortMatch()
                dialog.dismiss()
            }
            builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            // Stored in the field so that onPause can dismiss it, and styled only after show.
            alertDialog = builder.create()
            alertDialog!!.show()
            DialogHelper.styleDialog(activity, alertDialog!!)
        } else {
            copilotViewModel.abortMatch()
        }
    }

    private fun startTicketChecker(forcePaymentStep: Int?) {
        // Set before launching so that the onStop triggered by the checker covering this screen
        // sees it and keeps pairing state.
        ticketCheckerLaunched = true
        val intent = Intent(activity, TicketCheckerActivity::class.java)
        // A null step adds no extra, so the checker then reads no forced step at all.
        if (forcePaymentStep != null) {
            intent.putExtra(
                "extra_force_payment_secure_mode_step",
                forcePaymentStep
            )
        }
        // The whole current match is passed as a Parcelable; if no match is loaded yet, a null
        // extra is sent.
        intent.putExtra("extra_match", copilotViewModel.matchLiveData.value as Parcelable?)
        ticketCheckerActivityLauncher.launch(intent)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Returns true for every id, listed or not, so no item selection goes on to other menu
        // handlers.
        when (item.itemId) {
            R.id.startTicketChecker -> {
                // The two ticket-checker items differ only in the forced step passed, 1 or 3.
                startTicketChecker(1)
            }

            R.id.validateByHand -> {
                startTicketChecker(3)
            }

            R.id.muteCopilot -> {
                // Toggles the muted flag, then invalidates the options menu so that it is built
                // again and can show the new state.
                copilotViewModel.setMuted(!copilotViewModel.isMuted())
                activity?.invalidateOptionsMenu()
            }

            R.id.infoAboutCopilot -> {
                val infoDialog: InfoDialog = InfoDialog.create()
                infoDialog.show(childFragmentManager, "dialog")
            }
        }
        return true
    }

    /**
     * Called by the Otto bus; it is registered only between onResume and onPause, so events sent
     * while paused do not reach this method.
     */
    @Subscribe
    fun onTicketChecked(ticketCheckedEvent: TicketCheckedEvent) {
        // Bus events may arrive off the main thread, and the view model update is posted to the UI
        // thread; if the activity is gone, the event is dropped.
        activity?.runOnUiThread(Runnable {
            this.onTicketCheckedOnUi()
        })
    }

    private fun subscribeMatch() {
        // Null matches are ignored, and every non-null match refreshes the header views after the
        // phase has been chosen.
        copilotViewModel.matchLiveData.observe(viewLifecycleOwner, Observer { match: MatchBean? ->
            if (match != null) {
                Logger.log("Belsavel", "CopilotFragment.subscribeMatch matchBean " + match.id)
                binding.loadingIcon.clearAnimation()

                // The phase is chosen in this order: screenState 2 or a validated match gives
                // none; a stopped view model gives none; a stop reason gives after_cancelled; then
                // by role, a checked ticket gives after_ticket_check. For example, a passenger
                // role match with an unchecked ticket and no stop reason gives
                // driver_before_ticket_check.
                if (screenState == 2) {
                    updateActionButtons(CopilotState.none)
                    updateTicketCheckStatus(CopilotState.none)
                } else {
                    // The active title is set only outside screenState 2.
                    activity?.setTitle(getString(R.string.copilot_active_title))

                    if (MatchBean.MatchState.validated == match.state) {
                        updateActionButtons(CopilotState.none)
                        updateTicketCheckStatus(CopilotState.none)
                    } else {
                        if (!copilotViewModel.isStopped()) {
                            if (match.userStoppedReason != null) {
                                updateTicketCheckStatus(CopilotState.after_cancelled)
                                updateActionButtons(CopilotState.after_cancelled)
                            } else if (MatchBean.MatchRole.driver == match.role) {
                                // For the driver role an unchecked ticket maps to
                                // passenger_before_ticket_check, which shows the passenger group
                                // and hides the check buttons.
                                if (match.isTicketChecked) {
                                    updateTicketCheckStatus(CopilotState.after_ticket_check)
                                    updateActionButtons(CopilotState.after_ticket_check)
                                } else {
                                    updateTicketCheckStatus(CopilotState.passenger_before_ticket_check)
                                    updateActionButtons(CopilotState.passenger_before_ticket_check)
                                }
                            } else if (MatchBean.MatchRole.passenger == match.role) {
                                if (match.isTicketChecked) {
                                    updateTicketCheckStatus(CopilotState.after_ticket_check)
                                    updateActionButtons(CopilotState.after_ticket_check)
                                } else {
                                    updateTicketCheckStatus(CopilotState.driver_before_ticket_check)
                                    updateActionButtons(CopilotState.driver_before_ticket_check)
                                }
                            }
                        } else {
                            updateActionButtons(CopilotState.none)
                            updateTicketCheckStatus(CopilotState.none)
                        }
                    }
                }
                updateMatchViews(match)
            }
        })
    }

    private fun subscribePhoneCall() {
        copilotViewModel.phoneCallEvent.observe(viewLifecycleOwner,
            Observer { userPhone: String ->
                analyticsManager().trackActionEvent("click_match_phone_call", copilotViewModel.analyticsProps())
                // The call is skipped when the fragment has no activity, but the click is still
                // tracked first.
                activity?.let { PhoneCallLauncher.call(it, userPhone) }
            })
    }

    private fun subscribeCancelDialog() {
        copilotViewModel.cancelDialogEvent.observe(viewLifecycleOwner, Observer {
            val builder = AlertDialog.Builder(activity)
            val message = getString(R.string.copilot_cancel_dialog_message)
            val displayName = copilotViewModel.matchLiveData.value?.passenger?.displayName
            // The message resource is treated as a format string whose first argument is the
            // passenger's display name.
            builder.setMessage(String.format(message, displayName))
                .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog: DialogInterface, _: Int -> dialog.dismiss() })
            val dialog = builder.create()
            dialog.show()
            DialogHelper.styleDialog(context, dialog)
        })
    }

    private fun subscribeErrorDialog() {
        // The event's value is ignored; each emission simply shows a fixed error message with an
        // OK button.
        copilotViewModel.errorDialogEvent.observe(viewLifecycleOwner, Observer {
            val builder = AlertDialog.Builder(activity)
            builder
                .setMessage(R.string.copilot_error_dialog_message)
                .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog: DialogInterface, _: Int -> dialog.dismiss() })
            val dialog = builder.create()
            dialog.show()
            DialogHelper.styleDialog(context, dialog)
        })
    }

    /**
     * For example, with no share details and no rating, the rate screen opens with the slot result
     * if there is one; with no share details but a rating and a slot, the slot machine opens; with
     * share details, the sharing screen opens with rate and slot extras added as needed; with no
     * share details, a rating and no slot, nothing opens.
     */
    private fun openRateOrShareScreen(slotMachineResult: RideSlot?, shareDetails: ShareDetails?) {
        val props = JSONObject()
        props.put("from", "copilot")

        val match = copilotViewModel.matchLiveData.value
        val publicUser = match?.passenger

        // The rating decides whether the user is asked to rate; a null rating means the carpooler
        // has not been rated yet.
        val rating = publicUser?.userRating

        if (shareDetails == null) {
            if (rating == null) {
                analyticsManager().trackActionEvent("carpooler_rate_screen_seen", props)
                val rateIntent = Intent(activity, CarpoolerRateActivity::class.java)
                rateIntent.putExtra("extra_user_id", match?.matchWithUuid)
                rateIntent.putExtra("extra_match_id", copilotViewModel.matchId)
                if (slotMachineResult != null) {
                    rateIntent.putExtra("extra_slot_machine_result", slotMachineResult)
                }
                rateIntent.putExtra("from", "copilot")
                startActivity(rateIntent)
            } else if (slotMachineResult != null) {
                val slotMachineIntent = Intent(activity, SlotMachineActivity::class.java)
                slotMachineIntent.putExtra("extra_slot_machine_result", slotMachineResult)
                startActivity(slotMachineIntent)
            }
        } else {
            val socialSharingIntent = Intent(activity, SocialSharingActivity::class.java)
            socialSharingIntent.putExtra("extra_share_details", shareDetails)
            if (rating == null) {
                analyticsManager().trackActionEvent("carpooler_rate_screen_seen", props)
                // These extras are added only when a rating is still needed, so the sharing screen
                // can tell whether to ask for one.
                socialSharingIntent.putExtra("extra_user_id", match?.matchWithUuid)
                socialSharingIntent.putExtra("extra_match_id", copilotViewModel.matchId)
            }
            if (slotMachineResult != null) {
                socialSharingIntent.putExtra("extra_slot_machine_result", slotMachineResult)
                // The match id is written here as well, so it is present whenever a slot result is
                // passed, even if the rating branch did not add it.
                socialSharingIntent.putExtra("extra_match_id", copilotViewModel.matchId)
            }
            startActivity(socialSharingIntent)
        }
    }

    private fun openRateTicketNotCheckedScreen(stopReason: MatchBean.StopReason?) {
        // Covers only three stopped reasons; carpooler_did_not_show, ticket_check_failed and null
        // open nothing.
        if (stopReason == MatchBean.StopReason.user_problem
                || stopReason == MatchBean.StopReason.ticket_check_forgotten
                || stopReason == MatchBean.StopReason.other) {
            val rateIntent = Intent(activity, CarpoolerRateTicketNotCheckedActivity::class.java)
            rateIntent.putExtra("extra_user_id", copilotViewModel.matchLiveData.value?.matchWithUuid)
            rateIntent.putExtra("extra_match_id", copilotViewModel.matchId)
            startActivity(rateIntent)
        }
    }

    private fun subscribeStopNavigation() {
        // Runs once per stop result: it clears notifications, pairing mode and navigation first,
        // then picks at most one follow-up screen, and always finishes the activity at the end.
        copilotViewModel.stopResults.observe(viewLifecycleOwner, Observer { stopResults: CopilotViewModel.StopResults ->
            val match = copilotViewModel.matchLiveData.value
            // The match is read before cleanup, and its id may be null if no match was ever
            // loaded.
            NotificationHelper.clearPairingNotifications(context, match?.id)
            PairingModeService.stopPairingMode(requireContext(), "CopilotFragment.subscribeOnStoppedNavigation()")
            NavigationStopper.stop(requireContext())

            analyticsManager().trackActionEvent("click_match_stop", copilotViewModel.analyticsProps())

            // A reason carried by the stop result takes priority over the match's stored reason,
            // and a checked ticket is considered only when neither reason is set.
            if (stopResults.stopReason != null) {
                openStopReasonScreen(stopResults.stopReason)
            } else if (match?.userStoppedReason != null) {
                openRateTicketNotCheckedScreen(match.userStoppedReason)
            } else if (match?.isTicketChecked == true) {
                // Request a review only when the carpooler already has a rating
                if (match?.passenger?.userRating != null) reviewManagerUtils.requestReview()

                // Reached only when the ticket was checked and no stop reason exists on either
                // side.
                openRateOrShareScreen(stopResults.slot, stopResults.shareDetails)
            }
            // Finishing right after startActivity leaves the new screen on top and removes the
            // copilot activity from the back stack.
            activity?.finish()
        })
    }

    private fun subscribeSeatCount() {
        // A null count leaves the view unchanged; zero or a negative count hides the text but
        // keeps its space, and for example 3 shows "3".
        copilotViewModel.seatCount.observe(viewLifecycleOwner, Observer { seatCount: Int? ->
            if (seatCount != null) {
                if (seatCount > 0) {
                    binding.seatCountTextView.text = seatCount.toString()
                    binding.seatCountTextView.visibility = VISIBLE
                } else {
                    binding.seatCountTextView.visibility = INVISIBLE
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        Logger.log("Belsavel", "CopilotFragment.onResume()")
        // Both buses are registered so that onTicketChecked receives events from either; onPause
        // removes them again.
        EventBus.getDefault().register(this)
        EventBus.secondaryBus().register(this)

        // The screen stays on only while resumed, and onPause clears the flag.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        refreshMatch()
    }

    override fun onStart() {
        super.onStart()
        Logger.log("Belsavel", "CopilotFragment.onStart()")
        // Reset here because returning from the ticket checker starts this fragment again, so the
        // flag only covers the one trip to that screen.
        ticketCheckerLaunched = false
        // Pairing mode is started only for screenState 1 and only while the trip is not stopped,
        // and the current match id is stored as the pairing match.
        if (screenState == 1 && !copilotViewModel.isStopped()) {
            PairingModeService.startPairingMode(
                requireContext(),
                "CopilotFragment.onStart()"
            )
            val appTrackingHelper = PairingModeStore.getInstance(requireContext())
            // If the match has not loaded yet, the stored pairing id is null.
            appTrackingHelper.setPairingMatchId(copilotViewModel.matchLiveData.value?.id)
            copilotViewModel.setInCopilot(true)
        }
    }

    override fun onPause() {
        Logger.log("Belsavel", "CopilotFragment.onPause()")

        // Dialogs are dismissed while pausing, so none stays attached to a window that is going to
        // the background.
        alertDialog?.dismiss()

        (childFragmentManager.findFragmentByTag("dialog") as? androidx.fragment.app.DialogFragment)?.let {
            it.dismiss()
        }

        // Otto throws IllegalArgumentException when asked to unregister an object it does not
        // hold, for example if onResume did not complete its registration; the exception is
        // ignored here.
        try {
            EventBus.getDefault().unregister(this)
            EventBus.secondaryBus().unregister(this)
        } catch (e: IllegalArgumentException) {
            // no-op
        }

        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The parent's onPause is called last, after the cleanup above has run.
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        Logger.log("Belsavel", "CopilotFragment.onStop()")
        // The pairing id and the in-copilot flag are cleared only when the screen is left for
        // something other than the ticket checker and the fragment is still attached.
        if (screenState == 1 && !copilotViewModel.isStopped() && !ticketCheckerLaunched && isAdded) {
            val appTrackingHelper = PairingModeStore.getInstance(requireContext())
            appTrackingHelper.setPairingMatchId(null)
            copilotViewModel.setInCopilot(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the view
        // hierarchy; after this point, the binding getter throws.
        _binding = null
    }
}
