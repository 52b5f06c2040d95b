/*
 * Robolectric tests of the hub's rows other than rides: match rows, the load-more row under a
 * ride's matches, the invite card, and the pause, company and app-update tiles. Each test seeds
 * the ApiServer accounts and opens Home through Matches.syncedHome or signInToHome. It then waits
 * with waitForHubRows for the bound row views of one bean type and clicks them. Finally it checks
 * the intent started next, the server account's JSON, or the rows after a reload. carpooler is
 * passed to Matches as the other user of the matches a test adds.
 */
package fr.belsavel.belsavel.app.ui.screens.hub

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import app.ride.RideBean
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.CompanyActivity
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InviteCarpoolActivity
import fr.belsavel.belsavel.app.ui.screens.match.Matches
import fr.belsavel.belsavel.app.ui.screens.match.MatchDetailsActivity
import hubitems.InfoBean
import hubitems.MatchLoadMoreBean
import hubitems.MatchNotEmptyInviteBean
import match.MatchBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import testing.hubOf
import testing.hubRows
import testing.nextStarted
import testing.signInToHome
import testing.tile
import testing.waitForHubRows
import testing.waitUntil
import java.util.Date

/** The hub's rows beside the rides: a ride's matches and what follows them, and the tiles. */
@RunWith(RobolectricTestRunner::class)
class HubTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    private val carpooler = server.addAccount("bob@example.com", "other-pw", "Bob", "Martin", "+33698765432")

    @After
    fun stopServer() = server.stop()

    @Test
    fun aMatchTappedOnTheHubOpensItsDetails() {
        // Matches wraps the server, the user and the carpooler. add stores one match and returns
        // its JSON, whose match_uuid is checked against the intent extra below.
        val matches = Matches(server, account, carpooler)
        val match = matches.add("opportunity")
        // The cast lets the hub helpers look up the hub fragment inside the Home screen.
        val home = matches.syncedHome() as FragmentActivity
        // single() fails the test if more than one match row is shown, so one added match must
        // give exactly one row.
        waitForHubRows(home, { it is MatchBean }).single().performClick()
        val intent = nextStarted(home)
        assertEquals(MatchDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals(match.getString("match_uuid"), intent.getStringExtra("extra_match_id"))
        // The ride keeps its row, above its matches.
        assertEquals(1, hubRows(home) { it is RideBean }.size)
    }

    @Test
    fun aRidesMatchesPastTheFifthAreShownByItsLoadMoreRowAndStaySoOnReload() {
        val matches = Matches(server, account, carpooler)
        // Seven matches on one ride: the hub first shows five match rows plus a load-more row for
        // the other two.
        repeat(7) { matches.add("opportunity") }
        val home = matches.syncedHome() as FragmentActivity
        waitForHubRows(home, { it is MatchBean }) { it.size == 5 }
        // Tapping the load-more row expands the ride's list to all seven match rows.
        hubRows(home) { it is MatchLoadMoreBean }.single().performClick()
        waitUntil { hubRows(home) { it is MatchBean }.size == 7 }

        // items is taken once. The poll below reads it again and needs a MatchLoadMoreBean that is
        // not the instance captured here, which tells a finished reload apart from the state
        // before it.
        val items = hubOf(home)!!.hubViewModel.hubItems
        val loadMore = items.filterIsInstance<MatchLoadMoreBean>().single()
        // Pulled until a reload shows the matches expanded (a pull during another reload is ignored,
        // and a reload begun before the tap may still bring back five).
        waitUntil { hubOf(home)!!.onRefresh(); items.filterIsInstance<MatchLoadMoreBean>().singleOrNull().let { it != null && it !== loadMore && it.isExpanded } }
        // distinct() makes duplicated rows fail the check: seven matches must give seven different
        // ids after the reload.
        assertEquals(7, items.filterIsInstance<MatchBean>().map { it.id }.distinct().size)
        // The expanded row's title now reads the show-less string, so the expansion outlived the
        // reload.
        assertEquals(app.getString(R.string.hub_show_less_matches),
            hubRows(home) { it is MatchLoadMoreBean }.single().findViewById<TextView>(R.id.hub_item_title).text.toString())
    }

    @Test
    fun theCardUnderARidesMatchesInvitesMoreCarpoolersOnThatRide() {
        val matches = Matches(server, account, carpooler)
        matches.add("opportunity")
        val home = matches.syncedHome() as FragmentActivity
        // The invite card appears under a ride's matches, so one added match is enough to show it.
        waitForHubRows(home, { it is MatchNotEmptyInviteBean }).single().performClick()
        val intent = nextStarted(home)
        assertEquals(InviteCarpoolActivity::class.java.name, intent.component!!.className)
        // The extra_ride parcelable must be the account's only ride, the one the match belongs to.
        assertEquals(account.rides.keys.single(), IntentCompat.getParcelableExtra(intent, "extra_ride", RideBean::class.java)!!.id)
    }

    @Test
    fun thePauseTileTurnsThePauseOffOnTheServer() {
        // The pause began a day ago and ends in seven days, so it is in force at sign-in and the
        // pause tile is shown.
        val day = 24 * 60 * 60 * 1000L
        account.me.put("pref_pause_start", ApiServer.apiDate(Date(System.currentTimeMillis() - day)))
            .put("pref_pause_end", ApiServer.apiDate(Date(System.currentTimeMillis() + 7 * day)))
        val home = signInToHome(server, account, "secret-pw")
        waitForHubRows(home, tile("info_pause")).single().performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // After the dialog's positive button, the server's me object is polled until
        // pref_pause_end is gone. pref_pause is then expected as the string "false".
        waitUntil { !account.me.has("pref_pause_end") }
        assertEquals("false", account.me.getString("pref_pause"))
        // Once the pause is off, the tile leaves the hub and a toast reports it.
        waitForHubRows(home, tile("info_pause")) { it.isEmpty() }
        assertEquals(app.getString(R.string.hub_vacation_mode_disabled), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theCompanyTileOpensTheUsersCompanyAndItsWebsite() {
        // The partner's JSON gets a url through apply; it is the address the row's action must
        // open.
        val acme = server.community.addPartner("Acme").apply { json.put("url", "https://acme.example/") }
        // A "validated" membership in Acme is what puts the company tile, titled Acme, on the hub.
        server.community.addMember(account, acme, emptyMap(), "validated")
        val home = signInToHome(server, account, "secret-pw")
        val row = waitForHubRows(home, tile(InfoBean.COMPANY)).single()
        assertEquals("Acme", row.findViewById<TextView>(R.id.hub_item_title).text.toString())

        row.performClick()
        // Robolectric only records the started intent, so CompanyActivity is built from it by
        // hand. Its name field fills later, hence the wait.
        val screen = Robolectric.buildActivity(CompanyActivity::class.java, nextStarted(home)).setup().get()
        val name = screen.findViewById<TextView>(R.id.company_name_company_fragment)
        waitUntil { name.text.isNotEmpty() }
        assertEquals("Acme", name.text.toString())

        // The row's separate action view opens the website with ACTION_VIEW instead of the company
        // screen.
        row.findViewById<View>(R.id.hub_item_action).performClick()
        val site = nextStarted(home)
        assertEquals(Intent.ACTION_VIEW, site.action)
        assertEquals("https://acme.example/", site.dataString)
    }

    /**
     * Play's app-update library works with the Play Store, which fails here as on a device without
     * Play services: an update noted earlier shows its tile, whose tap starts no update, and the
     * next check of the store forgets it with its tile.
     */
    @Test
    fun theUpdateTileLeavesTheHubWhenTheStoreCannotBeAsked() {
        val home = signInToHome(server, account, "secret-pw")
        // Set after sign-in, a nonzero code is the update noted earlier that makes the update tile
        // appear.
        SettingsStore(app).lastNotifiedVersionCode = 5
        waitForHubRows(home, tile(InfoBean.APP_UPDATE)).single().performClick()
        // Idling the main looper runs what the tap queued before checking that no activity was
        // started.
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(home).nextStartedActivity)

        // The check that the hub makes each time it shows again.
        hubOf(home)!!.checkNewVersion()
        // The failed store check resets the code to 0, and only then does the tile leave the hub.
        waitUntil { SettingsStore(app).lastNotifiedVersionCode == 0 }
        waitForHubRows(home, tile(InfoBean.APP_UPDATE)) { it.isEmpty() }
    }
}
