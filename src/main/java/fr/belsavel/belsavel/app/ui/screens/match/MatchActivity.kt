package fr.belsavel.belsavel.app.ui.screens.match

import analytics.AnalyticsManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import fr.belsavel.belsavel.app.ui.BaseActivity
import database.DatabaseHelper
import events.ChatMessageEvent
import events.DeleteMatchEvent
import events.MatchUpdatedEvent
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.match.rate.RateCarpoolerFragment
import fr.belsavel.belsavel.app.ui.screens.match.rate.RateFragment
import interfaces.MatchFragmentListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import map.MapScreens
import matchscreens.MatchApprovalRequestFragment
import matchscreens.MatchAwaitingApprovalFragment
import matchscreens.MatchCancelledFragment
import matchscreens.MatchDefaultFragment
import matchscreens.MatchIgnoredFragment
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchNotAvailableFragment
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchOpportunityFragment
import matchscreens.MatchValidatedFragment
import model.IntentExtras
import model.Ride
import network.ApiClient
import network.MatchService
import org.json.JSONObject
import com.squareup.otto.Subscribe
import app.date.EventBus
import app.date.Logger
import kotlinx.coroutines.Dispatchers

/**
 * Shows one match, choosing a screen from its state and the user's role, and refreshes it on bus
 * events.
 */
internal class MatchActivity : BaseActivity() {

    /**
     * Set only from saved state. It takes priority over the intent extra and suppresses the
     * rate-screen analytics event.
     */
    private var lastMatchId: String? = null

    private var currentMatch: IntentExtras? = null
    private var currentFragment: Fragment? = null

    /**
     * Uses only the first match and the first ride. currentMatch changes only when both are found,
     * so a failed lookup keeps the previous match, or null.
     */
    private fun loadMatch(matchChatId: String) {
        val matchesToShow: MutableList<IntentExtras> = DatabaseHelper.getInstance(this).getMatches(matchChatId)
        if (matchesToShow.size > 0) {
            val matchEvents: MutableList<Ride> = DatabaseHelper.getInstance(this).getRides(matchesToShow[0].rideId)
            if (matchEvents.size > 0) {
                matchesToShow[0].ride = matchEvents[0]
                currentMatch = matchesToShow[0]
            }
        }
    }

    private fun trackRateScreenSeen() {
        // Skipped after recreation, so a rotation does not log the screen again.
        if (lastMatchId == null) {
            val params = JSONObject()
            params.put("from", "hub")
            AnalyticsManager.logEvent(this@MatchActivity,"carpooler_rate_screen_seen", params)
        }
    }

    private fun showFragment(matchEntry: IntentExtras, fromValue: String){
        when(matchEntry.state) {
            IntentExtras.State.opportunity -> {
                currentFragment = MatchOpportunityFragment.newInstance(matchEntry.getId(), fromValue)
            }
            // The side waiting for the other's approval sees the awaiting screen, and the other
            // side sees the request.
            IntentExtras.State.waiting_passenger_approval -> {
                currentFragment = if (matchEntry.role == IntentExtras.Role.driver) {
                    MatchAwaitingApprovalFragment.newInstance(matchEntry.getId(), fromValue)
                } else {
                    MatchApprovalRequestFragment.newInstance(matchEntry.getId(), fromValue)
                }
            }
            IntentExtras.State.waiting_driver_approval -> {
                currentFragment = if (matchEntry.role == IntentExtras.Role.driver) {
                    MatchApprovalRequestFragment.newInstance(matchEntry.getId(), fromValue)
                } else {
                    MatchAwaitingApprovalFragment.newInstance(matchEntry.getId(), fromValue)
                }
            }
            IntentExtras.State.ignored_definitively -> {
                currentFragment = MatchIgnoredFragment.newInstance(matchEntry.getId(), fromValue)
            }
            IntentExtras.State.validated -> {
                currentFragment = MatchValidatedFragment.newInstance(matchEntry.getId(), fromValue)
            }
            IntentExtras.State.cancelled -> {
                currentFragment = MatchCancelledFragment.newInstance(matchEntry.getId(), fromValue)
            }
            IntentExtras.State.not_available -> {
                currentFragment = MatchNotAvailableFragment.newInstance(matchEntry.getId(), fromValue)
            }
            IntentExtras.State.started -> {
                // The 1 is passed through unchanged.
                currentFragment = MapScreens.newInstance(matchEntry.getId(), 1, fromValue)
            }
            IntentExtras.State.stopped -> {
                // The new flow asks for a rating only while the carpooler has none, and always
                // reports "hub" as the source.
                currentFragment = if (matchEntry.isNewRatingFlow) {
                    if (matchEntry.carpooler?.rating == null) {
                        trackRateScreenSeen()
                        RateCarpoolerFragment.newInstance(
                                matchEntry.carpoolerId,
                                matchEntry.getId(), from = "hub")
                    } else {
                        MatchDefaultFragment.newInstance()
                    }
                } else {
                    RateFragment.newInstance(matchEntry.carpoolerId, matchEntry.getId(), fromValue)
                }
            }
            IntentExtras.State.driver_stopped -> {
                // Only the passenger has stopped here, so the driver stays on the map and the
                // passenger goes to rating.
                currentFragment = if (IntentExtras.Role.driver == matchEntry.role) {
                    MapScreens.newInstance(matchEntry.getId(), 1, fromValue)
                } else {
                    if (matchEntry.isNewRatingFlow) {
                        if (matchEntry.carpooler?.rating == null) {
                            trackRateScreenSeen()
                            RateCarpoolerFragment.newInstance(
                                    matchEntry.carpoolerId,
                                    matchEntry.getId(), from = "hub")
                        } else {
                            MatchDefaultFragment.newInstance()
                        }
                    } else {
                        RateFragment.newInstance(matchEntry.carpoolerId, matchEntry.getId(), fromValue)
                    }
                }
            }
            IntentExtras.State.passenger_stopped -> {
                // Mirror of driver_stopped: the passenger stays on the map and the driver goes to
                // rating.
                currentFragment = if (IntentExtras.Role.passenger == matchEntry.role) {
                    MapScreens.newInstance(matchEntry.getId(), 1, fromValue)
                } else {
                    if (matchEntry.isNewRatingFlow) {
                        if (matchEntry.carpooler?.rating == null) {
                            trackRateScreenSeen()
                            RateCarpoolerFragment.newInstance(
                                    matchEntry.carpoolerId,
                                    matchEntry.getId(), from = "hub")
                        } else {
                            MatchDefaultFragment.newInstance()
                        }
                    } else {
                        RateFragment.newInstance(matchEntry.carpoolerId, matchEntry.getId(), fromValue)
                    }
                }
            }
            else -> {
                currentFragment = MatchDefaultFragment.newInstance()
            }
        }
    }

    private fun showMatch() {
        setTitle("")
        // After recreation the saved id wins. If that is null, the cast throws unless the intent
        // carries the extra; "come_from" is likewise required.
        val matchChatId: String = lastMatchId ?: intent.getStringExtra(IntentExtras.EXTRA_MATCH_ID) as String
        loadMatch(matchChatId)
        val fromValue = intent.getStringExtra("come_from") as String
        val matchEntry = currentMatch
        if (matchEntry != null) {
            // The seen update runs off the main thread and is cancelled with the activity. The
            // fragment below is shown without waiting for it.
            lifecycleScope.launch {
                if (!matchEntry.isSeen) {
                    // marquer le match comme vu
                    withContext(Dispatchers.IO) {
                        MatchService.updateMatchStatus(ApiClient.getInstance(this@MatchActivity), matchEntry.getId(), IntentExtras.Action.seen, null )
                    }
                }
            }
            showFragment(matchEntry, fromValue)
            currentFragment?.let { supportFragmentManager.beginTransaction().replace(R.id.content, it).commit() }
        } else {
            this.setTitle("Pooly")
            currentFragment = MatchDefaultFragment.newInstance()
            currentFragment?.let { supportFragmentManager.beginTransaction().replace(R.id.content, it).commit() }
        }
    }

    fun showAlternativeMatch(matchId : String) {
        // If the lookup fails, currentMatch still holds the previous match, which is shown again
        // with the animation.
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
            lastMatchId = savedInstanceState.getString("state_last_match_id")
        }
        showMatch()
    }

    @Subscribe
    fun onChatMessageEvent(event: ChatMessageEvent) {
        Logger.log("Pooly", "MatchActivity.onChatMessageEvent()")
        // Bus events may arrive off the main thread. Only fragments implementing
        // MatchFragmentListener are notified.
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
        // Events for other matches are ignored.
        if (mMatchChatId == currentMatch?.getId()) {
            runOnUiThread { finish() }
        }
    }

    @Subscribe
    fun onMatchUpdatedEvent(event: MatchUpdatedEvent) {
        Logger.log("Pooly", "MatchActivity.onMatchUpdatedEvent")
        val mMatchChatId = event.match.getId()
        if (mMatchChatId == currentMatch?.getId()) {
            val altMatchChatId = event.match.getId()
            // Reloads from the database instead of using event.match, so the screen shows the
            // stored copy.
            loadMatch(altMatchChatId!!)
            currentMatch?.let { matchEntry ->
                showFragment(matchEntry, "auto_refresh")
                currentFragment?.let { supportFragmentManager.beginTransaction().replace(R.id.content, it).commit() }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // onResume can run again without an intervening onStop. The repeated registration
            // throws here and is ignored.
            EventBus.getDefault().register(this)
        } catch (ex: IllegalArgumentException) {
            // Nothing to be done.
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves whichever match is displayed, including an alternative one, so recreation reopens
        // it.
        outState.putString("state_last_match_id", currentMatch?.getId())
    }

    override fun onStop() {
        Logger.log("Pooly", "MatchActivity.onStop()")
        try {
            // Throws when not registered, for example if registration had failed; this is ignored.
            EventBus.getDefault().unregister(this)
        } catch (ex: IllegalArgumentException) {
            // Nothing to be done.
        }
        super.onStop()
    }

    companion object
}
