/*
 * Shows the details of one carpool match. On creation it takes the match id from saved state or
 * the launch intent, loads the match and its ride from the local database, and picks a fragment
 * from the match state and the user's role, which replaces the content container. While registered
 * on the event bus, from onResume to onStop, chat messages are forwarded to the current fragment,
 * deletion of the shown match closes the screen, and an update reloads it and swaps in a new
 * fragment. currentMatch and currentFragment are the state shared by these paths, and showFragment
 * must be followed by a commit.
 */
package fr.belsavel.belsavel.app.ui.screens.match

import analytics.AnalyticsManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import fr.belsavel.belsavel.app.ui.BaseActivity
import app.database.AddressHistoryRepository
import app.database.RideTable
import fr.belsavel.belsavel.app.ui.ActivityComponent
import events.ChatMessageEvent
import events.DeleteMatchEvent
import events.MatchUpdatedEvent
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateFragment as RateCarpoolerFragment
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateFragment as RateFragment
import interfaces.MatchFragmentListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotFragment as MapScreens
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchApprovalRequestFragment
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchAwaitingApprovalFragment
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchCancelledFragment
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchNotFoundFragment as MatchDefaultFragment
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchIgnoredFragment
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchNotAvailableFragment
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchOpportunityFragment
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchValidatedFragment
import match.MatchBean
import app.ride.RideBean as Ride
import app.api.ApiManager
import app.api.sendMatchAction
import org.json.JSONObject
import com.squareup.otto.Subscribe
import app.date.EventBus
import app.date.Logger
import kotlinx.coroutines.Dispatchers

internal class MatchDetailsActivity : BaseActivity() {

    /**
     * Non-null only after restoration from saved state; it then takes precedence over the intent
     * extra and suppresses the rate-screen analytics event.
     */
    private var lastMatchId: String? = null

    /**
     * Set only by loadMatch, and only when both the match and its ride are found; a failed load
     * leaves the previous value in place.
     */
    private var currentMatch: MatchBean? = null

    /** Sends the seen action of the shown match. */
    lateinit var apiManager: ApiManager

    /**
     * Guards against running the injection twice on the same instance.
     */
    private var injected = false

    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as ActivityComponent).injectIntoMatchDetailsActivity(this)
        }
    }
    private var currentFragment: Fragment? = null

    /**
     * Uses only the first match returned for the id and attaches the first ride found for its
     * rideId; with no match or no ride, currentMatch is left untouched.
     */
    private fun loadMatch(matchChatId: String) {
        val matchesToShow: MutableList<MatchBean> = AddressHistoryRepository.getMatches(databaseManager, matchChatId)
        if (matchesToShow.size > 0) {
            // with(RideTable) brings queryRides into scope as a call on databaseManager.
            val matchEvents: MutableList<Ride> = with(RideTable) { databaseManager.queryRides(matchesToShow[0].rideId) }
            if (matchEvents.size > 0) {
                matchesToShow[0].ride = matchEvents[0]
                currentMatch = matchesToShow[0]
            }
        }
    }

    /**
     * Sends the event only when the activity was not restored from saved state; the "from" value
     * is always "hub".
     */
    private fun trackRateScreenSeen() {
        if (lastMatchId == null) {
            val params = JSONObject()
            params.put("from", "hub")
            analyticsManager.trackActionEvent("carpooler_rate_screen_seen", params)
        }
    }

    /**
     * Only assigns currentFragment and commits nothing; each caller runs its own replace
     * transaction afterwards.
     */
    private fun showFragment(matchEntry: MatchBean, fromValue: String){
        when(matchEntry.state) {
            MatchBean.MatchState.opportunity -> {
                currentFragment = MatchOpportunityFragment.newInstance(matchEntry.id, fromValue)
            }
            // Roles mirror each other: here a driver sees the awaiting screen and a passenger sees
            // the approval request, while in the next state it is the reverse.
            MatchBean.MatchState.waiting_passenger_approval -> {
                currentFragment = if (matchEntry.role == MatchBean.MatchRole.driver) {
                    MatchAwaitingApprovalFragment.newInstance(matchEntry.id, fromValue)
                } else {
                    MatchApprovalRequestFragment.newInstance(matchEntry.id, fromValue)
                }
            }
            MatchBean.MatchState.waiting_driver_approval -> {
                currentFragment = if (matchEntry.role == MatchBean.MatchRole.driver) {
                    MatchApprovalRequestFragment.newInstance(matchEntry.id, fromValue)
                } else {
                    MatchAwaitingApprovalFragment.newInstance(matchEntry.id, fromValue)
                }
            }
            MatchBean.MatchState.ignored_definitively -> {
                currentFragment = MatchIgnoredFragment.newInstance(matchEntry.id, fromValue)
            }
            MatchBean.MatchState.validated -> {
                currentFragment = MatchValidatedFragment.newInstance(matchEntry.id, fromValue)
            }
            MatchBean.MatchState.cancelled -> {
                currentFragment = MatchCancelledFragment.newInstance(matchEntry.id, fromValue)
            }
            MatchBean.MatchState.not_available -> {
                currentFragment = MatchNotAvailableFragment.newInstance(matchEntry.id, fromValue)
            }
            // Both started and a user's own side of a stop show the copilot fragment with the same
            // arguments.
            MatchBean.MatchState.started -> {
                currentFragment = MapScreens.createInstance(matchEntry.id, 1, fromValue)
            }
            // In the new rating flow the rate screen appears only while the carpooler has no
            // rating, and a null carpooler counts as unrated; RateCarpoolerFragment and
            // RateFragment are the same class, differing here in whether "from" is fixed to "hub"
            // or taken from fromValue.
            MatchBean.MatchState.stopped -> {
                currentFragment = if (matchEntry.isNewRatingFlow) {
                    if (matchEntry.carpooler?.rating == null) {
                        trackRateScreenSeen()
                        RateCarpoolerFragment.newInstance(
                                matchEntry.carpoolerId,
                                matchEntry.id, from = "hub")
                    } else {
                        MatchDefaultFragment.newInstance()
                    }
                } else {
                    RateFragment.newInstance(matchEntry.carpoolerId, matchEntry.id, fromValue)
                }
            }
            // A driver whose side has stopped still sees the copilot, while the passenger goes to
            // rating; passenger_stopped below applies the same rule with the roles swapped.
            MatchBean.MatchState.driver_stopped -> {
                currentFragment = if (MatchBean.MatchRole.driver == matchEntry.role) {
                    MapScreens.createInstance(matchEntry.id, 1, fromValue)
                } else {
                    if (matchEntry.isNewRatingFlow) {
                        if (matchEntry.carpooler?.rating == null) {
                            trackRateScreenSeen()
                            RateCarpoolerFragment.newInstance(
                                    matchEntry.carpoolerId,
                                    matchEntry.id, from = "hub")
                        } else {
                            MatchDefaultFragment.newInstance()
                        }
                    } else {
                        RateFragment.newInstance(matchEntry.carpoolerId, matchEntry.id, fromValue)
                    }
                }
            }
            MatchBean.MatchState.passenger_stopped -> {
                currentFragment = if (MatchBean.MatchRole.passenger == matchEntry.role) {
                    MapScreens.createInstance(matchEntry.id, 1, fromValue)
                } else {
                    if (matchEntry.isNewRatingFlow) {
                        if (matchEntry.carpooler?.rating == null) {
                            trackRateScreenSeen()
                            RateCarpoolerFragment.newInstance(
                                    matchEntry.carpoolerId,
                                    matchEntry.id, from = "hub")
                        } else {
                            MatchDefaultFragment.newInstance()
                        }
                    } else {
                        RateFragment.newInstance(matchEntry.carpoolerId, matchEntry.id, fromValue)
                    }
                }
            }
            else -> {
                // Any state not listed falls back to the default fragment.
                currentFragment = MatchDefaultFragment.newInstance()
            }
        }
    }

    /**
     * Both casts throw if their extras are missing: the match id extra is required only without a
     * saved id, but "come_from" is always required.
     */
    private fun showMatch() {
        setTitle("")
        val matchChatId: String = lastMatchId ?: intent.getStringExtra(common.IntentExtras.EXTRA_MATCH_ID) as String
        loadMatch(matchChatId)
        val fromValue = intent.getStringExtra("come_from") as String
        val matchEntry = currentMatch
        if (matchEntry != null) {
            // The seen action runs asynchronously on the IO dispatcher, tied to the activity
            // lifecycle, so the fragment is shown without waiting for the request.
            lifecycleScope.launch {
                if (!matchEntry.seen) {
                    // marquer le match comme vu
                    withContext(Dispatchers.IO) {
                        apiManager.sendMatchAction(matchEntry.id, MatchBean.MatchAction.seen, null )
                    }
                }
            }
            showFragment(matchEntry, fromValue)
            // replace rather than add, so after re-creation the restored fragment is swapped for a
            // freshly built one.
            currentFragment?.let { supportFragmentManager.beginTransaction().replace(R.id.content, it).commit() }
        } else {
            // When no match with a ride is found, a fixed title and the default fragment are shown
            // instead.
            this.setTitle("Pooly")
            currentFragment = MatchDefaultFragment.newInstance()
            currentFragment?.let { supportFragmentManager.beginTransaction().replace(R.id.content, it).commit() }
        }
    }

    /**
     * currentMatch changes only if the new id yields both a match and a ride; the fragment swap
     * uses slide-and-fade animations and reports "alternative_match" as its origin.
     */
    fun showAlternativeMatch(matchId : String) {
        loadMatch(matchId)
        currentMatch?.let { matchEntry ->
            showFragment(matchEntry, "alternative_match")
            currentFragment?.let {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_top_fade_in, R.anim.slide_out_bottom_fade_out)
                    .replace(R.id.content, it).commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // lastMatchId is restored before showMatch because showMatch reads it first.
            lastMatchId = savedInstanceState.getString("state_last_match_id")
        }
        showMatch()
    }

    /**
     * Events may arrive off the main thread, so work on the fragment is posted to the UI thread;
     * only fragments that implement MatchFragmentListener are notified.
     */
    @Subscribe
    fun onChatMessageEvent(event: ChatMessageEvent) {
        Logger.log("Pooly", "MatchActivity.onChatMessageEvent()")
        runOnUiThread {
            currentFragment?.let { frag ->
                if (frag is MatchFragmentListener) {
                    frag.onNewChatMessage()
                }
            }
        }
    }

    @Subscribe
    fun onDeleteMatchEvent(event: DeleteMatchEvent) {
        val mMatchChatId = event.matchId
        // Deletions of other matches are ignored.
        if (mMatchChatId == currentMatch?.id) {
            runOnUiThread { finish() }
        }
    }

    @Subscribe
    fun onMatchUpdatedEvent(event: MatchUpdatedEvent) {
        Logger.log("Pooly", "MatchActivity.onMatchUpdatedEvent")
        val mMatchChatId = event.match.id
        // Only updates to the shown match trigger a reload; the database reload and the fragment
        // swap both run on the UI thread, and the origin reported is "auto_refresh".
        if (mMatchChatId == currentMatch?.id) {
            val altMatchChatId = event.match.id
            runOnUiThread {
                loadMatch(altMatchChatId!!)
                currentMatch?.let { matchEntry ->
                    showFragment(matchEntry, "auto_refresh")
                    currentFragment?.let { supportFragmentManager.beginTransaction().replace(R.id.content, it).commit() }
                }
            }
        }
    }

    /**
     * Registration happens in onResume but unregistration in onStop, so onResume can run again
     * while still registered; the IllegalArgumentException the bus then throws is ignored.
     */
    override fun onResume() {
        super.onResume()
        try {
            EventBus.getDefault().register(this)
        } catch (ex: IllegalArgumentException) {
            // Nothing to be done.
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores null when no match was loaded, and then the next creation falls back to the
        // intent extra.
        outState.putString("state_last_match_id", currentMatch?.id)
    }

    override fun onStop() {
        Logger.log("Pooly", "MatchActivity.onStop()")
        try {
            // Unregistering before super.onStop stops further events from reaching a stopped
            // screen; an IllegalArgumentException from the bus is ignored here as well.
            EventBus.getDefault().unregister(this)
        } catch (ex: IllegalArgumentException) {
            // Nothing to be done.
        }
        super.onStop()
    }

    companion object
}
