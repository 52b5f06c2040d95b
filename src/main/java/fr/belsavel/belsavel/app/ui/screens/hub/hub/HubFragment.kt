/*
 * Displays the hub: a RecyclerView of rides, matches and info tiles built by HubAdapter from
 * HomeListViewModel, with a timeline and match filters above it and an instant ride button that
 * slides away on downward scrolls. onViewCreated starts the LiveData observers. Each hubItemsDiff
 * is dispatched to the adapter with the scroll position kept, then a 15-second refresh Timer is
 * rescheduled. The fragment listens on both event buses only between onResume and onPause, and
 * those events mostly end in refreshHomeList. Result launchers for ride edit, carpool invite and
 * the Play in-app update flow are registered in onCreate, and checkNewVersion runs on each resume
 * to feed the update tile and its install listener.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.hub

import com.squareup.otto.Subscribe
import listener.DialogListener
import adapters.HubItemListener
import adapters.HubTileListener
import app.list.ListItem
import app.list.viewType
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import bottomsheets.ChoiceBottomSheet
import bottomsheets.InfoBottomSheet
import app.carpool.request.CarpoolRequest
import app.carpool.request.InstantRideRequest
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import app.database.DatabaseManager
import app.ui.binding.HubBinding
import app.dialog.AlertDialogFragment
import events.DeleteMatchEvent
import events.DeleteRideEvent
import events.ForceRefreshHubEvent
import events.MatchUpdatedEvent
import events.RideCreatedEvent
import events.RideUpdatedEvent
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.account.frenchdriverbonus.FrenchDriverBonusActivity
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.CompanyActivity
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.SignupLegalDocumentAcceptActivity as LegalDocumentAcceptActivity
import fr.belsavel.belsavel.app.ui.screens.home.HomeViewModel
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryActivity
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InviteCarpoolActivity
import fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditActivity
import fr.belsavel.belsavel.app.ui.screens.match.MatchDetailsActivity
import app.home.HomeListViewModel
import hub.HubAdapter
import hub.HubItemAnimator
import hub.MatchRepository
import hubitems.EmptyStateBean
import hubitems.InfoBean
import hubitems.InfoFavoriteTrackBean
import hubitems.InfoFeasibleInPublicTransportBean
import app.invite.MatchInvite
import hubitems.MatchLoadMoreBean
import hubitems.MatchNotEmptyInviteBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import analytics.ImageManager
import analytics.trackEvent
import match.MatchBean
import address.Address as AddressSelection
import models.MatchClickPosition
import org.json.JSONObject
import model.CompanyInfo
import app.ride.RideBean
import app.remoteconfig.CacheStore
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import app.date.DateUtils
import app.date.DeviceUtils
import app.date.DialogHelper
import app.date.EventBus
import app.date.LanguageUtils
import app.date.Logger
import app.date.ToastUtils
import utils.WebViewUtils
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Timer
import javax.inject.Inject

/**
 * Serves as the adapter's item and tile listener, the pull-to-refresh listener and the click
 * listener for the instant ride button, so actions on rows come back here through the overrides
 * below.
 */
class HubFragment : Hilt_HubFragment(), SwipeRefreshLayout.OnRefreshListener,
                    View.OnClickListener,
                    HubItemListener,
                    HubTileListener {

    companion object {
        fun newInstance(): HubFragment {
            return HubFragment()
        }
    }

    /**
     * Row that last asked for a ride update through onRideUpdateRequested. It is kept so its
     * dialog can be dismissed when the view model reports that the edit failed or was forbidden.
     * It stays null until the first request.
     */
    private var lastRideViewHolder: MatchRepository? = null

    // used to check if an Animation is not already in progress
    private var isAnimating = false
    /**
     * Latest scroll delta received while the button animation was running. The animation's end
     * action reads it to replay a change of direction.
     */
    private var pendingScrollOffset = 0

    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Result of the last successful update check. onAppUpdateClick needs it, together with
     * appUpdateManager, to start the flexible flow.
     */
    private var appUpdateInfo: AppUpdateInfo? = null

    /**
     * Install progress listener. Each path that installs a new one first unregisters the previous
     * one, and it is cleared once the download finishes, fails or is cancelled.
     */
    private var installStateListener: InstallStateUpdatedListener? = null

    /**
     * The three launchers are assigned in onCreate, because AndroidX requires
     * registerForActivityResult to be called before the fragment is started. Launching one before
     * onCreate would throw, since they are lateinit.
     */
    private lateinit var editRideActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var updateAppActivityLauncher: ActivityResultLauncher<IntentSenderRequest>
    private lateinit var matchInviteActivityLauncher: ActivityResultLauncher<Intent>

    @Inject lateinit var imageManager: ImageManager

    @Inject lateinit var eventStore: SessionStore

    @Inject lateinit var settingsStore: SettingsStore

    @Inject lateinit var postOnboardingEventStore: CacheStore

    @Inject lateinit var dbManager: DatabaseManager

    @Inject lateinit var dateUtils: DateUtils

    @Inject lateinit var languageUtils: LanguageUtils

    /**
     * Set in onCreateView and cleared in onDestroyView, so requireBinding throws whenever no view
     * exists.
     */
    private var binding: HubBinding? = null

    lateinit var hubViewModel: HomeListViewModel

    private lateinit var hubAdapter: HubAdapter

    private lateinit var homeViewModel: HomeViewModel

    /**
     * A single animator instance is reused. observeHubItems swaps it in or sets null depending on
     * shouldAnimate, and the manual inserts and removals below set it back.
     */
    private val itemAnimator = HubItemAnimator()

    /**
     * Holds at most one pending RefreshTask. The task runs on the Timer's own background thread,
     * not on the main thread.
     */
    private var timer = Timer()

    /**
     * Hides the instant ride button on downward movement and shows it otherwise, one 300 ms
     * animation at a time. It is called with RecyclerView scroll deltas and with fling velocities.
     * Any value of 1 or more hides the button: for dy = 12 it moves down by its height plus an
     * extra dimension. Any smaller value, such as dy = -5, brings it back to 0.
     */
    internal fun onFlingScroll(dy: Int) {
        if (!this.isAnimating) {
            this.isAnimating = true
            val translation: Float? = when {
                dy >= 1 -> requireBinding().instantRideButton.height + resources.getDimension(2131165265)
                dy <= 1 -> 0.0f
                else -> null
            }
            if (translation != null) {
                requireBinding().instantRideButton.animate()
                        .setDuration(300L)
                        .withEndAction {
                            isAnimating = false
                            // The end action can fire after the view is gone, when requireBinding
                            // would fail, so the replay only happens while the fragment is added.
                            if (isAdded) {
                                // dy xor pending is negative only when their sign bits differ. dy
                                // = 20 followed by pending = -8 replays -8 so the button comes
                                // back, while pending = 6 is dropped.
                                val pending = pendingScrollOffset
                                // Replay a scroll received in the opposite direction during the animation
                                if ((dy xor pending) < 0) {
                                    onFlingScroll(pending)
                                }
                            }
                        }
                        .translationY(translation)
                        .setInterpolator(LinearInterpolator())
                        .start()
            }
        } else {
            // While an animation runs, only the newest delta is kept and earlier ones are
            // overwritten.
            this.pendingScrollOffset = dy
        }
    }

    /**
     * Brings the button back when the list settles at its bottom, even right after a downward
     * scroll hid it, and clears isAnimating when the animation ends.
     */
    internal fun onScrolledToEnd() {
        requireBinding().instantRideButton.animate()
                .setDuration(300L)
                .withEndAction { isAnimating = false }
                .translationY(0.0f)
                .setInterpolator(LinearInterpolator())
                .start()
    }

    /**
     * Non-null assertion: throws NullPointerException before onCreateView or after onDestroyView.
     */
    internal fun requireBinding(): HubBinding {
        return binding!!
    }

    private fun observeLegalAcceptance() {
        // Only an explicit false opens the acceptance screen. null and true do nothing.
        hubViewModel.legalDocumentsAccepted.observe(viewLifecycleOwner) { areAccepted ->
            if (areAccepted == false) {
                startActivity(Intent(activity, LegalDocumentAcceptActivity::class.java))
            }
        }
    }

    private fun observeBannerVisibility() {
        hubViewModel.instantRideButtonVisible.observe(viewLifecycleOwner) { isVisible ->
            this.requireBinding().instantRideButton.visibility = if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun observeRideEvents() {
        // Deletion, confirmed in showDeleteRideDialog, and update are each tracked and then
        // followed by a full refresh of the list.
        hubViewModel.rideDeleted.observe(viewLifecycleOwner) {
            this.analytics.trackEvent("delete_ride")
            hubViewModel.refreshHomeList()
        }
        hubViewModel.rideUpdated.observe(viewLifecycleOwner) {
            this.analytics.trackEvent("update_ride")
            hubViewModel.refreshHomeList()
        }

        // Both failure outcomes close the dialog of the row stored by onRideUpdateRequested and
        // then show a one-button dialog. The flag only selects its message: false here, true for
        // the forbidden case.
        hubViewModel.rideEditFailed.observe(viewLifecycleOwner) {
            this.lastRideViewHolder?.dismissDialog()
            this.setAppUpdateDialogShown(false)
        }
        hubViewModel.rideEditForbidden.observe(viewLifecycleOwner) {
            this.lastRideViewHolder?.dismissDialog()
            this.setAppUpdateDialogShown(true)
        }
    }

    private fun observeRideDistanceError() {
        // Shows a non-cancelable error dialog whose confirm button goes through
        // RegularRideDialogListener to RegularRideActivity. The error kind is tracked with from =
        // hub.
        hubViewModel.rideDistanceError.observe(viewLifecycleOwner) { exception ->
            val description = exception.getDescription(requireContext(), "hub")
            val alertDialog = AlertDialogFragment.newInstance(
                titleResId = R.string.title_error,
                positiveResId = R.string.button_faq_icdrt,
                iconResId = R.drawable.ic_collision,
                message = description,
                isCancelable = false
            )
            alertDialog.setListener(RegularRideDialogListener(this))
            alertDialog.show(childFragmentManager, "dialog")
            val props = JSONObject()
            props.put("from", "hub")
            props.put("kind", exception.kind)
            analytics.trackEvent("ride_distance_error_dialog_seen", props)
        }
    }

    private fun observeHomeItems() {
        // Pushes the per-day unreplied match counts to both the adapter and the timeline whenever
        // the activity-scoped history changes.
        homeViewModel.historyLive.observe(viewLifecycleOwner) { driverMatchesCountMap ->
            hubAdapter.setUnrepliedMatchesCount(driverMatchesCountMap)
            requireBinding().timeline.setUnreplyMatchesCountByDay(driverMatchesCountMap)
        }
    }

    private fun observeFilters() {
        // The adapter is fully redrawn with the new filters before onFiltersChanged tells the view
        // model. filters!! throws if the LiveData emits null.
        hubViewModel.filters.observe(viewLifecycleOwner) { filters ->
            this.requireBinding().matchFilters.setFilters(filters!!)
            hubAdapter.setFilters(filters)
            hubAdapter.notifyDataSetChanged()
            hubViewModel.onFiltersChanged()
        }
    }

    private fun observeHubItems() {
        // Runs for each computed diff of the hub items. When the list holds exactly two items and
        // the first is an EmptyStateBean, the timeline and filters are hidden.
        hubViewModel.hubItemsDiff.observe(viewLifecycleOwner) { hubItemsAddedEvent ->
            if (this.hubViewModel.hubItems.size == 2 && this.hubViewModel.hubItems[0] is EmptyStateBean) {
                requireBinding().timeline.visibility = View.GONE
                requireBinding().matchFilters.visibility = View.GONE
            } else {
                requireBinding().timeline.visibility = View.VISIBLE
                requireBinding().matchFilters.visibility = View.VISIBLE
            }
            // The diff is skipped while RecyclerView is computing a layout, unless the update is
            // animated. The layout manager state is saved before dispatchUpdatesTo and restored
            // afterwards, so inserted or removed rows do not shift the scroll position.
            if (!requireBinding().recyclerView.isComputingLayout ||
                hubViewModel.shouldAnimate == true) {
                if (hubViewModel.shouldAnimate == true) {
                    requireBinding().recyclerView.itemAnimator = itemAnimator
                } else {
                    requireBinding().recyclerView.itemAnimator = null
                }
                val layoutManager: RecyclerView.LayoutManager? = requireBinding().recyclerView.layoutManager
                val recyclerViewState: Parcelable? = layoutManager?.onSaveInstanceState()
                hubItemsAddedEvent.dispatchUpdatesTo(hubAdapter)
                (requireBinding().recyclerView.layoutManager)?.onRestoreInstanceState(recyclerViewState)
            }

            // After every diff, the selected date and the unreplied counts are applied again and
            // the refresh spinner is stopped.
            val unreplyMatchesCountMapForAllDay = homeViewModel.historyLive.value as HashMap<Date, Int>?

            hubAdapter.setSelectedDate(this.hubViewModel.selectedDate)
            hubAdapter.setUnrepliedMatchesCount(unreplyMatchesCountMapForAllDay)
            requireBinding().timeline.setDateFilter(this.hubViewModel.selectedDate)
            requireBinding().timeline.setUnreplyMatchesCountByDay(unreplyMatchesCountMapForAllDay)
            requireBinding().refreshLayout.isRefreshing = false

            // Logs the time elapsed since the refresh start stored in settingsStore.
            Logger.debug("Carpoolio", "HomeListFragment.subscribeDisplayableHubItemsAdded " +
                    "total duration = ${System.currentTimeMillis() - settingsStore.lastRefreshStartTime}")

            // Empty timer and schedule a new one
            timer.cancel()
            timer.purge()
            // A cancelled Timer cannot take new tasks, hence the new instance. With auto-refresh
            // on, RefreshTask calls refreshMatches 15000 ms after this diff, and any later diff
            // restarts that countdown.
            timer = Timer()
            if (hubViewModel.isAutoRefreshEnabled) {
                timer.schedule(RefreshTask(this), 15000)
            }
        }
    }

    private fun observeVacationMode() {
        // Confirms that vacation mode was turned off, as triggered from showUpdateDialog. The
        // change is tracked and shown in a styled toast 350 px above the bottom center.
        hubViewModel.vacationModeDisabled.observe(viewLifecycleOwner) {
            val props = JSONObject()
            props.put("state", "disabled")
            props.put("from", "hub")
            this.analytics.trackEvent("update_vacation_mode", props)
            val toast = Toast.makeText(this.activity, this.activity?.getString(R.string.hub_vacation_mode_disabled),
                                       Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM or Gravity.CENTER, 0, 350)
            ToastUtils
                            .style(toast)
                            .show()
        }
    }

    /**
     * The ride is deleted only from the positive button. The resulting rideDeleted emission is
     * handled in observeRideEvents.
     */
    private fun showDeleteRideDialog(rideBean: RideBean) {
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(2131953530)
                .setPositiveButton(2131952223) { _, _ -> hubViewModel.deleteRide(rideBean) }
                .setNegativeButton(2131952215) { dialogInterface, _ -> dialogInterface.dismiss() }
        val dialog = builder.create()
        dialog.show()
        DialogHelper.styleDialog(context, dialog)
    }

    /**
     * The positive button calls disableVacationMode. The dialog is opened from the info_pause tile
     * in onInfoTileClick.
     */
    private fun showUpdateDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(2131952383)
                .setPositiveButton(2131952223) { _, _ -> hubViewModel.disableVacationMode() }
                .setNegativeButton(2131952215) { dialogInterface, _ -> dialogInterface.dismiss() }
        val dialog = builder.create()
        dialog.show()
        DialogHelper.styleDialog(context, dialog)
    }

    /**
     * Single-button dialog in which isShown only selects between two messages.
     */
    private fun setAppUpdateDialogShown(isShown: Boolean) {
        val message = if (isShown) 2131952324 else 2131953539
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(message)
                .setPositiveButton(2131952222) { dialogInterface, _ -> dialogInterface.dismiss() }
        val dialog = builder.create()
        dialog.show()
        DialogHelper.styleDialog(context, dialog)
    }

    /**
     * Counts the cards displayed for this ride before its matches.
     */
    private fun countInvites(rideId: String?): Int {
        // Each card kind is matched by viewType before the cast, so other items are never cast.
        // The three info cards count at most once each, while invites count one per row. A ride
        // with a not-empty-invite card, a favorite track card and three invites gives 1 + 0 + 1 +
        // 3 = 5.
        val notEmptyInviteCount = if (hubAdapter.items.any { item ->
                    item.viewType == 45 && (item as MatchNotEmptyInviteBean).ride?.id == rideId
                }) 1 else 0
        val publicTransportCount = if (hubAdapter.items.any { item ->
                    item.viewType == 34 && (item as InfoFeasibleInPublicTransportBean).rideId == rideId
                }) 1 else 0
        val favoriteTrackCount = if (hubAdapter.items.any { item ->
                    item.viewType == 26 && (item as InfoFavoriteTrackBean).rideId == rideId
                }) 1 else 0
        val inviteCount = hubAdapter.items.count { item ->
            item.viewType == 40 && (item as MatchInvite).rideId == rideId
        }
        return notEmptyInviteCount + publicTransportCount + favoriteTrackCount + inviteCount
    }

    /**
     * Called after a successful ride edit or invite, and jumps the view to the start of the
     * returned ride's day. A missing intent, ride or date leaves the selection unchanged. Position
     * 0 is redrawn so the top row shows the new date.
     */
    private fun handleRideResult(result: ActivityResult) {
        val intent = result.data
        if (intent != null) {
            val ride = IntentCompat.getParcelableExtra(intent, "extra_ride", RideBean::class.java)
            if (ride != null) {
                val date = ride.date
                if (date != null) {
                    hubViewModel.selectedDate = dateUtils.startOfDay(date)
                    requireBinding().timeline.setDateFilter(hubViewModel.selectedDate)
                    hubAdapter.setSelectedDate(hubViewModel.selectedDate)
                    hubAdapter.notifyItemChanged(0)
                }
            }
        }
    }

    private fun registerEditRideLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                handleRideResult(result)
            }
        }
    }

    /**
     * On success, when the result carries a match id, it also opens that match with come_from =
     * invite_carpool_success. Without an id, it shows the same invite info sheet as
     * onMatchInviteClick.
     */
    private fun registerMatchInviteLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                handleRideResult(result)
                val matchId = result.data?.getStringExtra("extra_match_id")
                if (matchId != null) {
                    val intent = Intent(context, MatchDetailsActivity::class.java)
                    intent.putExtra("extra_match_id", matchId)
                    intent.putExtra("come_from", "invite_carpool_success")
                    startActivity(intent)
                } else {
                    val bottomSheet = InfoBottomSheet.newInstance(
                        title = R.string.title_captionless_text,
                        imageType = R.drawable.ic_action_info_outline,
                        isCancelable = false,
                        textTitle = getString(R.string.text_approved_actitvated_invite_drivers, "Carpoolio")
                    )
                    activity?.supportFragmentManager?.let { fragmentManager ->
                        bottomSheet.show(fragmentManager, "InfoBottomSheet")
                    }
                }
            }
        }
    }

    /**
     * Receives the outcome of startUpdateFlowForResult. RESULT_CANCELED (0) does nothing, and code
     * 1 falls back to the store page. RESULT_OK starts listening for download progress and
     * replaces any earlier listener, so progress is not handled twice.
     */
    private fun registerUpdateAppLauncher(): ActivityResultLauncher<IntentSenderRequest> {
        return registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            val resultCode = result.resultCode
            if (resultCode != Activity.RESULT_OK) {
                // In-app update failed
                if (resultCode == 1) {
                    WebViewUtils.openStore(requireActivity())
                }
            } else {
                installStateListener?.let { previous -> appUpdateManager?.unregisterListener(previous) }
                val listener = InstallStateUpdatedListener { state -> onInstallStateUpdated(state) }
                installStateListener = listener
                appUpdateManager?.registerListener(listener)
            }
        }
    }

    /**
     * Drives the in-progress flag from the flexible download. On DOWNLOADED, completeUpdate asks
     * Play to install the update. The listener is then dropped, and it is also dropped on failure
     * or cancellation. Other statuses, such as PENDING or INSTALLING, are ignored.
     */
    private fun onInstallStateUpdated(state: InstallState) {
        when (state.installStatus()) {
            InstallStatus.DOWNLOADING -> hubViewModel.setAppUpdateInProgress(true)
            InstallStatus.DOWNLOADED -> {
                analytics.trackEvent("app_update_install_done")
                hubViewModel.setAppUpdateInProgress(false)
                appUpdateManager?.completeUpdate()
                installStateListener?.let { listener -> appUpdateManager?.unregisterListener(listener) }
                installStateListener = null
            }
            InstallStatus.FAILED, InstallStatus.CANCELED -> {
                hubViewModel.setAppUpdateInProgress(false)
                installStateListener?.let { listener -> appUpdateManager?.unregisterListener(listener) }
                installStateListener = null
            }
        }
    }

    /**
     * A non-null ride opens the editor in edit mode through editRideActivityLauncher, so a saved
     * ride comes back to handleRideResult. A null ride starts an instant ride and asks, in a
     * choice sheet, whether to invite carpoolers or to find them.
     */
    private fun showRideEdit(rideBean: RideBean?) {
        if (rideBean != null) {
            val intent = Intent(context, RideEditActivity::class.java)
            intent.putExtra("extra_ride", rideBean)
            intent.putExtra("extra_edit_mode", true)
            val props = JSONObject()
            props.put("is_edit", true)
            analytics.trackEvent("ride_edit_seen", props)
            editRideActivityLauncher.launch(intent)
        } else {
            analyticsSession.start()
            hubViewModel.onInstantRideClicked()
            val bottomSheet = ChoiceBottomSheet.newInstance(2131952408, 2131952407, 2131952406, true)
            // Outside today, the instant ride starts at 8:00 on the selected day
            val calendar: Calendar? = if (!dateUtils.isToday(hubViewModel.selectedDate)) {
                Calendar.getInstance().apply {
                    time = hubViewModel.selectedDate
                    set(Calendar.HOUR_OF_DAY, 8)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                }
            } else {
                // When today is selected, the request carries a null date.
                null
            }
            // The same request object is passed to whichever screen the user picks below.
            val carpoolRequest = CarpoolRequest(null, InstantRideRequest(date = calendar?.time))
            bottomSheet.setListener(object : DialogListener {
                override fun onActionSelected(position: AlertDialogFragment.Action.ActionKind) {
                    val instantRideType: String
                    // FIRST opens the invite flow through matchInviteActivityLauncher. Any other
                    // choice opens address picking through editRideActivityLauncher: the history
                    // screen when history exists, otherwise the autocomplete screen for the pickup
                    // address.
                    when (position) {
                        AlertDialogFragment.Action.ActionKind.FIRST -> {
                            val intent = Intent(context, InviteCarpoolActivity::class.java)
                            intent.putExtra("extra_carpool_request", carpoolRequest)
                            matchInviteActivityLauncher.launch(intent)
                            instantRideType = "invite_carpoolers"
                        }
                        else -> {
                            val intent: Intent
                            if (hubViewModel.hasAddressHistory()) {
                                intent = Intent(context, InstantRideAddressHistoryActivity::class.java)
                            } else {
                                intent = Intent(activity, AddressAutocompleteActivity::class.java)
                                intent.putExtra(AddressSelection.EXTRA_ADDRESS_TYPE,
                                                AddressSelection.AddressType.PICKUP as Parcelable)
                            }
                            intent.putExtra("extra_carpool_request", carpoolRequest)
                            editRideActivityLauncher.launch(intent)
                            instantRideType = "find_carpoolers"
                        }
                    }
                    val props = JSONObject()
                    props.put("instant_ride_type", instantRideType)
                    analytics.trackEvent("instant_ride_modal_confirmed", props)
                }
            })
            analytics.trackEvent("instant_ride_clicked")
            activity?.supportFragmentManager?.let { fragmentManager ->
                bottomSheet.show(fragmentManager, "InfoBottomSheet")
            }
        }
    }

    /**
     * Only the instant ride button is registered with this listener, and it opens the instant ride
     * chooser.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (requireBinding().instantRideButton.id == id) {
            showRideEdit(null)
        }
    }

    /**
     * Builds the view models and the adapter before any view exists. The fragment-scoped
     * HomeListViewModel is obtained through the viewModel property and cast for typed access.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val method = "HomeListFragment.onCreate"
        val startTime = System.currentTimeMillis()

        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(HomeListViewModel::class.java)
        hubViewModel = viewModel as HomeListViewModel
        // Activity-scoped instance
        homeViewModel = ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
        hubViewModel.loadFilters()

        hubAdapter = HubAdapter(requireContext(),
                                dateUtils,
                                languageUtils,
                                imageManager,
                                hubViewModel.hubItems,
                                parentFragmentManager,
                                this,
                                this,
                                analytics,
                                analyticsSession,
                                settingsStore,
                                postOnboardingEventStore)

        // Registered here, in onCreate, so they satisfy the AndroidX rule that results must be
        // registered before the fragment is started.
        this.updateAppActivityLauncher = registerUpdateAppLauncher()
        this.editRideActivityLauncher = registerEditRideLauncher()
        this.matchInviteActivityLauncher = registerMatchInviteLauncher()

        Logger.debug("Carpoolio", "$method duration = ${System.currentTimeMillis() - startTime}")
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        this.binding = HubBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    @Subscribe
    fun onDeleteMatchEvent(event: DeleteMatchEvent) {
        hubViewModel.refreshHomeList()
    }

    @Subscribe
    fun onDeleteRideEvent(event: DeleteRideEvent) {
        hubViewModel.refreshHomeList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Releases the install listener from the Play manager only when the fragment itself is
     * destroyed, not just its view.
     */
    override fun onDestroy() {
        installStateListener?.let { listener -> appUpdateManager?.unregisterListener(listener) }
        installStateListener = null
        super.onDestroy()
    }

    @Subscribe
    fun onForceRefreshHubEvent(event: ForceRefreshHubEvent) {
        // Filters are loaded first if they never were. A date in the selected month only triggers
        // a refresh, while a date in another month moves the selection first. With 3 March
        // selected, an event for 20 March refreshes in place. An event for 2 April sets
        // selectedDate to 2 April and calls refreshHomeList(true, true).
        if (hubViewModel.filters.value == null) {
            hubViewModel.loadFilters()
        }

        if (event.date != null) {
            val isDateSelectedSameMonth = dateUtils.isSameMonth(hubViewModel.selectedDate,
                                                                event.date!!)
            if (isDateSelectedSameMonth) {
                hubViewModel.refreshHomeList()
            } else {
                hubViewModel.selectedDate = event.date!!
                hubViewModel.refreshHomeList(true, true)
            }
        } else {
            hubViewModel.refreshHomeList()
        }
    }

    @Subscribe
    fun onMatchUpdatedEvent(event: MatchUpdatedEvent) {
        // Refreshes only when the match's ride falls in the selected month. A ride without a date
        // is ignored.
        val rideDay = (event.match.ride)?.date
        if (rideDay != null && dateUtils.isSameMonth(hubViewModel.selectedDate, rideDay)) {
            hubViewModel.refreshHomeList()
        }
    }

    override fun onPause() {
        // Stops view-model updates and the timer, then leaves both buses. Each unregister is
        // wrapped separately, so an IllegalArgumentException from one bus does not skip the other.
        hubViewModel.pauseUpdates()
        // A timed refresh already scheduled would otherwise still run in the background.
        timer.cancel()
        try {
            EventBus.secondaryBus().unregister(this)
        } catch (ignore: IllegalArgumentException) {}
        try {
            EventBus.getDefault().unregister(this)
        } catch (ignore: IllegalArgumentException) {}

        super.onPause()
    }

    /**
     * Pull-to-refresh. observeHubItems stops the spinner when the resulting diff arrives.
     */
    override fun onRefresh() {
        hubViewModel.refreshHomeList(isPullToRefresh = true)
    }

    /**
     * Counterpart of onPause. Both buses are registered and updates resumed, then every resume
     * runs an update check and a list refresh.
     */
    override fun onResume() {
        val method = "HomeListFragment.onResume"

        super.onResume()
        val startTime = System.currentTimeMillis()
        EventBus.getDefault().register(this)
        EventBus.secondaryBus().register(this)
        checkNewVersion()

        hubViewModel.resumeUpdates()

        hubViewModel.refreshHomeList()

        Logger.debug("Carpoolio", "$method duration = ${System.currentTimeMillis() - startTime}")
    }

    @Subscribe
    fun onRideCreatedEvent(event: RideCreatedEvent) {
        hubViewModel.refreshHomeList()
    }

    @Subscribe
    fun onRideUpdatedEvent(event: RideUpdatedEvent) {
        hubViewModel.refreshHomeList()
    }

    /**
     * Wires the views to this fragment and the adapter, then starts every observer. Scrolling and
     * flinging both feed onFlingScroll. onFling returns false, so RecyclerView still performs its
     * own fling.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val method = "HomeListFragment.onViewCreated"

        super.onViewCreated(view, savedInstanceState)
        val startTime = System.currentTimeMillis()
        requireBinding().refreshLayout.setColorSchemeResources(R.color.primary,
                                                               R.color.primary_dark)
        requireBinding().refreshLayout.setOnRefreshListener(this)
        requireBinding().timeline.setRefreshLayout(requireBinding().refreshLayout)
        requireBinding().instantRideButton.setOnClickListener(this)
        val linearLayoutManager = LinearLayoutManager(activity)
        requireBinding().recyclerView.layoutManager = linearLayoutManager
        requireBinding().recyclerView.adapter = hubAdapter
        requireBinding().recyclerView.addOnScrollListener(ScrollListener(
            linearLayoutManager,
            this
        ))
        requireBinding().recyclerView.setOnFlingListener(object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                onFlingScroll(velocityY)
                return false
            }
        })

        observeFilters()
        this.observeBaseViewModel()
        observeRideEvents()
        observeVacationMode()
        observeHubItems()
        observeLegalAcceptance()
        observeBannerVisibility()
        observeHomeItems()
        observeRideDistanceError()

        if (!DeviceUtils.getInstance(requireContext()).isPlayServicesAvailable()) {
            this.showPlayServicesError(requireContext())
        }

        Logger.debug("Carpoolio", "$method duration = ${System.currentTimeMillis() - startTime}")
    }

    /**
     * Keeps the row so observeRideEvents can dismiss its dialog if the update fails or is
     * forbidden.
     */
    override fun onRideUpdateRequested(rideBean: RideBean, lastRideViewHolderEdited: MatchRepository) {
        this.lastRideViewHolder = lastRideViewHolderEdited
        hubViewModel.updateRide(rideBean)
    }

    override fun onRideDeleteClick(rideBean: RideBean) {
        showDeleteRideDialog(rideBean)
    }

    override fun onMatchClick(match: MatchBean?) {
        // The ride's row and the match's row must both be in the adapter list, since first throws
        // NoSuchElementException otherwise. position counts from 1 among the ride's matches,
        // excluding its cards. With a ride at 4 and two cards at 5 and 6, a match at 7 gives 7 - 2
        // - 4 = 1. The pair is saved as lastClickedMatch before the details screen opens.
        if (match != null) {
            val items = hubAdapter.items
            val rideIndex = items.indexOf(hubAdapter.items.first { item ->
                item is RideBean && item.id == match.rideId
            })
            val itemsCopy = hubAdapter.items
            val matchIndex = itemsCopy.indexOf(hubAdapter.items.first { item ->
                item is MatchBean && item.id == match.id
            })
            val position = matchIndex - countInvites(match.rideId) - rideIndex
            settingsStore.lastClickedMatch = MatchClickPosition(match.id, position)
            val intent = Intent(context, MatchDetailsActivity::class.java)
            intent.putExtra("extra_match_id", match.id)
            intent.putExtra("come_from", "hub")
            startActivity(intent)
        }
    }

    fun checkNewVersion(isFromBottomSheet: Boolean = false) {
        // Each call creates a fresh manager. The current listener, if any, moves from the old
        // manager to the new one so install progress keeps arriving.
        installStateListener?.let { listener -> appUpdateManager?.unregisterListener(listener) }
        appUpdateManager = AppUpdateManagerFactory.create(requireContext())
        installStateListener?.let { listener -> appUpdateManager?.registerListener(listener) }
        val appUpdateInfoTask = appUpdateManager?.appUpdateInfo
        // On failure, the error is logged and sent to Crashlytics, and the stored last notified
        // version is cleared while the fragment is attached.
        appUpdateInfoTask?.addOnFailureListener { exception ->
            Logger.debug("Carpoolio", "HubFragment.checkNewVersion $exception")
            Firebase.crashlytics.recordException(exception)
            if (isAdded) {
                settingsStore.clearLastNotifiedVersion()
            }
        }
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            this.appUpdateInfo = appUpdateInfo
            Logger.debug("Carpoolio", "HubFragment.checkNewVersion appUpdateInfo.updateAvailability() ${appUpdateInfo.updateAvailability()}")
            Logger.debug("Carpoolio", "HubFragment.checkNewVersion appUpdateInfo.availableVersionCode() ${appUpdateInfo.availableVersionCode()} current 1066")
            Logger.debug("Carpoolio", "HubFragment.checkNewVersion appUpdateInfo.clientVersionStalenessDays() ${appUpdateInfo.clientVersionStalenessDays()}")
            // An unknown staleness becomes -1, so only a bottom-sheet call gets past the check. An
            // update available for 3 days, checked from onResume, does nothing. After 9 days, with
            // version 120 against a last notified 118, the tile event is tracked and 120 is
            // stored. The next check then fails 120 > 120 and does not track again.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                val daysSinceAvailable = appUpdateInfo.clientVersionStalenessDays() ?: -1
                if ((daysSinceAvailable >= 7 || isFromBottomSheet) && isAdded) {
                    val newVersion = appUpdateInfo.availableVersionCode()
                    if (newVersion > settingsStore.lastNotifiedVersionCode) {
                        val props = JSONObject()
                        props.put("new_version", newVersion)
                        props.put("delay", daysSinceAvailable)
                        analytics.trackEvent("app_update_tile_displayed", props)
                        settingsStore.lastNotifiedVersionCode = newVersion
                    }
                    if (isFromBottomSheet) {
                        hubViewModel.refreshHomeList()
                    }
                }
            }
        }
    }

    override fun onFrenchDriverBonusClick() {
        val intent = Intent(activity, FrenchDriverBonusActivity::class.java)
        intent.putExtra("come_from", "hub")
        startActivity(intent)
    }

    /**
     * The tile is found by key, so the InfoBean must be in the list or first throws. The tile is
     * removed directly from the adapter list with an animated notifyItemRemoved.
     */
    override fun onInfoTileClose(infoBean: InfoBean) {
        val copy = hubAdapter.items
        val removeAtIndex = copy.indexOf(hubAdapter.items.first { item ->
            item is InfoBean && item.key == infoBean.key
        })
        requireBinding().recyclerView.itemAnimator = itemAnimator
        hubAdapter.items.removeAt(removeAtIndex)
        hubAdapter.notifyItemRemoved(removeAtIndex)
    }

    /**
     * Does nothing until a check has produced both a manager and update info. The flexible flow's
     * result goes to updateAppActivityLauncher.
     */
    override fun onAppUpdateClick() {
        appUpdateManager?.let { appUpdateManager ->
            this.appUpdateInfo?.let { appUpdateInfo ->
                analytics.trackEvent("app_update_tile_clicked")
                val appUpdateOptions = AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                                          updateAppActivityLauncher,
                                                          appUpdateOptions)
            }
        }
    }

    override fun onInfoTileClick(infoBean: InfoBean) {
        // Record click
        this.analytics.trackEvent("click_tile_${infoBean.key}")
        // A tile's intent takes precedence over its key. An intent with no handling activity shows
        // a toast instead of crashing. Keys other than info_no_rides and info_pause, when there is
        // no intent, are only tracked.
        if (infoBean.intent != null) {
            infoBean.intent?.let { intent ->
                try {
                    startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    val toast = Toast.makeText(activity,
                                               activity?.getString(R.string.message_activity_not_found),
                                               Toast.LENGTH_SHORT)
                    ToastUtils
                            .style(toast)
                            .show()
                }
            }
        } else if ("info_no_rides" == infoBean.key) {
            showRideEdit(null)
        } else if ("info_pause" == infoBean.key) {
            showUpdateDialog()
        }
    }

    /**
     * A null company opens CompanyActivity without any extras.
     */
    override fun onCompanyClick(companyInfo: CompanyInfo?) {
        val intent = Intent(context, CompanyActivity::class.java)
        if (companyInfo != null) {
            intent.putExtra(CompanyInfo.EXTRA_COMPANY_ID,
                            companyInfo.id)
            intent.putExtra(CompanyInfo.EXTRA_COMPANY_KIND,
                            companyInfo.kind as Parcelable)
            intent.putExtra("from", "company_tile")
        }
        startActivity(intent)
    }

    /**
     * A null ride is ignored. The invite screen's result goes to the callback from
     * registerMatchInviteLauncher.
     */
    override fun onInviteCarpoolClick(rideBean: RideBean?, from: String) {
        if (rideBean != null) {
            val intent = Intent(activity, InviteCarpoolActivity::class.java)
            intent.putExtra("extra_ride", rideBean)
            intent.putExtra("from", from)
            matchInviteActivityLauncher.launch(intent)
        }
    }

    override fun onMatchInviteClick(matchInviteBean: MatchInvite) {
        val bottomSheet = InfoBottomSheet.newInstance(
            title = R.string.title_captionless_text,
            imageType = R.drawable.ic_action_info_outline,
            isCancelable = false,
            textTitle = getString(R.string.text_approved_actitvated_invite_drivers, "Carpoolio")
        )
        this.activity?.let { activity -> bottomSheet.show(activity.supportFragmentManager, "InfoBottomSheet") }
    }

    override fun onRideNotValidatedClick() {
        val toast = Toast.makeText(activity,
                                   getString(R.string.message_ride_must_be_validated),
                                   Toast.LENGTH_SHORT)
        ToastUtils
                .style(toast)
                .show()
    }

    override fun onLinkClick(url: String?) {
        activity?.let { activity ->
            WebViewUtils
                    .openUrl(activity, url)
        }
    }

    override fun onMatchLoadMoreItemClick(matchLoadMore: MatchLoadMoreBean?) {
        if (matchLoadMore != null) {
            // fromIndex, the ride's row, is looked up before the load, and first throws if that
            // row is absent.
            val itemsCopy = hubAdapter.items
            val fromIndex = itemsCopy.indexOf(hubAdapter.items.first { item ->
                item is RideBean && item.id == matchLoadMore.ride?.id
            })
            val rideId = matchLoadMore.ride?.id ?: return
            // Runs in the view lifecycle scope, so the UI code after the IO load does not resume
            // once the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                val matches = withContext(Dispatchers.IO) {
                    MatchLoader(this@HubFragment, matchLoadMore).invoke(this)
                }
                /**
                 * Accounts for the extra cards displayed with this ride
                 */
                val rideQrCount = countInvites(rideId)

                // Collapsed, meaning no entry or false: the first five matches are already shown,
                // so matches past the fifth go after the ride row, its extra cards and those five.
                // With the ride at 10, two cards and eight matches, three matches are inserted at
                // 10 + 1 + 2 + 5 = 18. The load-more row, now at 10 + 8 + 1 + 2 = 21, is redrawn.
                // With fewer than five matches, subList throws IllegalArgumentException and
                // nothing changes.
                if (hubViewModel.expandedMatches[rideId] == null ||
                    hubViewModel.expandedMatches[rideId] == false) {
                    try {
                        hubAdapter.items.addAll(5 + fromIndex + 1 + rideQrCount, matches.subList(5, matches.size))
                    } catch (e: IllegalArgumentException) {
                        Logger.error("Carpoolio", "HubFragment.onMatchLoadMoreItemClick ${e.message}")
                        return@launch
                    }
                    requireBinding().recyclerView.itemAnimator = itemAnimator
                    hubAdapter.notifyItemRangeInserted(5 + fromIndex + 1 + rideQrCount, matches.size - 5)
                    matchLoadMore.setExpanded(true)
                    hubAdapter.notifyItemChanged(fromIndex + matches.size + 1 + rideQrCount)

                    hubViewModel.expandedMatches[rideId] = true

                } else {
                    // Expanded: removes the same span again. In the same example, items 18 to 20
                    // are cleared (the end index 21 is exclusive), leaving the load-more row at
                    // 18, which is redrawn. An IndexOutOfBoundsException stops the change before
                    // any notify.
                    val indexOnListCard = fromIndex + 5 + 1 + rideQrCount
                    try {
                        hubAdapter.items.subList(indexOnListCard , fromIndex + matches.size + 1 + rideQrCount).clear()
                    } catch (e: IndexOutOfBoundsException) {
                        Logger.error("Carpoolio", "HubFragment.onMatchLoadMoreItemClick ${e.message}")
                        return@launch
                    }

                    requireBinding().recyclerView.itemAnimator = itemAnimator
                    // The first five matches stay displayed
                    hubAdapter.notifyItemRangeRemoved(5 + fromIndex + 1 + rideQrCount,
                                                      matches.size - 5)

                    // When 6 + fromIndex equals size - 3, the list scrolls to its last item. For
                    // example, fromIndex 10 with 19 items left gives 16 == 16.
                    val isRecyclerAtLastIndex = 6 + fromIndex == hubAdapter.items.size - 3
                    if (isRecyclerAtLastIndex) {
                        val layoutManager = requireBinding().recyclerView.layoutManager
                        layoutManager?.scrollToPosition(hubAdapter.items.size - 1)
                    }
                    matchLoadMore.setExpanded(false)
                    hubAdapter.notifyItemChanged(fromIndex + 5 + 1 + rideQrCount)
                    hubViewModel.expandedMatches[rideId] = false
                }
            }
        }
    }

    override fun onRideEditClick(rideBean: RideBean) {
        showRideEdit(rideBean)
    }
}
