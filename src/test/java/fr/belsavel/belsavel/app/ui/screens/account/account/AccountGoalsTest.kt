/*
 * Checks the goals tab of the account screen after one finished carpool. A stopped match between
 * Ann and Bob is put on the server, Ann signs in to Home, opens the account tab and then its goals
 * tab, and the test binds the goal list's rows itself to read their titles, completion icons and
 * progress text.
 */
package fr.belsavel.belsavel.app.ui.screens.account.account

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.account.account.goals.AccountGoalsFragment
import fr.belsavel.belsavel.app.ui.screens.match.Matches
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import testing.signInToHome
import testing.waitUntil

/** The account's goals tab, reached from Home's account tab. */
@RunWith(RobolectricTestRunner::class)
class AccountGoalsTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val ann = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    private val bob = server.addAccount("bob@example.com", "other-pw", "Bob", "Martin", "+33698765432")

    @After
    fun stopServer() = server.stop()

    /**
     * Searches the fragment tree depth first: each fragment is either the goals fragment or has
     * its child fragments searched, giving null when none matches.
     */
    private fun goalsOf(fragments: FragmentManager): AccountGoalsFragment? =
        fragments.fragments.firstNotNullOfOrNull { it as? AccountGoalsFragment ?: goalsOf(it.childFragmentManager) }

    @Test
    fun theGoalsTabListsTheGoalsReachedThroughTheAccountsCarpools() {
        // One carpool made, as the driver.
        Matches(server, ann, bob).add("stopped")
        val home = signInToHome(server, ann, "secret-pw")
        home.findViewById<View>(R.id.accountMenuItem).performClick()
        // The tab container may appear only after the account screen is shown, so the test waits
        // for it before clicking.
        waitUntil { home.findViewById<View>(R.id.tab_goals_account_container) != null }
        home.findViewById<View>(R.id.tab_goals_account_container).performClick()

        var list: RecyclerView? = null
        // Waits until the list exists and holds more than two items, i.e. more than the first and
        // last items skipped below.
        waitUntil { goalsOf(home.supportFragmentManager)?.view?.findViewById<RecyclerView>(R.id.recycler_view_linear_recycler)?.takeIf { it.adapter!!.itemCount > 2 }?.also { list = it } != null }
        @Suppress("UNCHECKED_CAST")
        val adapter = list!!.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Items from index 1 to itemCount - 2 are bound into fresh view holders; with six items
        // that gives the four goal rows checked next.
        val rows = (1 until adapter.itemCount - 1).map { adapter.createViewHolder(list!!, 35).also { holder -> adapter.bindViewHolder(holder, it) }.itemView }
        fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("First carpool", "First ride as a driver", "First ride as a passenger", "Ten carpools"), rows.map { text(it, R.id.goal_title_text) })
        // After one carpool as the driver, only the first two goals show as reached; the passenger
        // goal and the ten-carpool goal do not.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), rows.map { it.findViewById<View>(R.id.goal_completed_icon).visibility })
        // The ten-carpool goal shows its progress as count over target: one carpool gives 1/10.
        assertEquals("1/10", text(rows[3], R.id.goal_status_text))
    }
}
