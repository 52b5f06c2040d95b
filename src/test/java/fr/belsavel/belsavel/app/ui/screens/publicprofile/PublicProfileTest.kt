/*
 * Robolectric tests that run the public profile screen against a local ApiServer holding three
 * accounts. Each test first seeds the server's data for Bob, then signs Ann in through
 * signInToHome, opens a profile by user id and waits for its data to load. From there, tests tap
 * through to the ratings list or the full-screen picture fragment and read what they show. The
 * server data must be seeded before the screen opens, because the screen reads it as it loads; the
 * server is stopped after each test.
 */
package fr.belsavel.belsavel.app.ui.screens.publicprofile

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.database.ProfileDbHelper.getProfile
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.publicprofile.profilepicture.ProfilePictureFragment
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileActivity
import fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import server.Community
import testing.shownError
import testing.signInToHome
import testing.nextStarted
import testing.startPicasso
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class PublicProfileTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()

    /**
     * Kotlin runs initialisers in declaration order, so the image loader's provider exists before
     * the server and accounts below are built.
     */
    init {
        startPicasso()
    }
    /**
     * Points the app at this server under the "local" name before any screen makes a call.
     */
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val ann = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    private val bob = server.addAccount("bob@example.com", "other-pw", "Bob", "Martin", "+33698765432")
    private val carl = server.addAccount("carl@example.com", "third-pw", "Carl", "Dupont", "+33611112222")

    @After
    fun stopServer() = server.stop()

    /** Signs Ann in and opens Home, which stores her own profile as the screens read it. */

    /** The profile of this user, as the favorites tab and the trip screen open it. */
    private fun openProfile(userId: String): FragmentActivity {
        // The screen reads the user to show from this extra.
        val intent = Intent(app, PublicProfileActivity::class.java).putExtra("extra_user_id", userId)
        return Robolectric.buildActivity(PublicProfileActivity::class.java, intent).setup().get()
    }

    private fun text(activity: FragmentActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun anotherUsersProfileShowsThemAndOpensTheRatingsTheyReceived() {
        // Ratings are stored under the id of the user who received them; Carl is the rater.
        server.community.ratings[bob.id] = mutableListOf(Community.Rating(carl.id, 4, "Always on time"))
        // The profile reads its count from these fields of Bob's own record, so "1 rating" here
        // comes from ratings_count = 1, in the singular.
        bob.me.put("rating", 4.0).put("ratings_count", 1)
        signInToHome(server, ann, "secret-pw")
        val profile = openProfile(bob.id)
        // The profile loads off the main thread; the name shows as first name plus initial.
        waitUntil { text(profile, R.id.name_text_view) == "Bob M." }
        assertEquals("Bob M.", profile.title.toString())
        assertEquals("1 rating", text(profile, R.id.ratings_count_text_view))

        profile.findViewById<View>(R.id.rating_layout).performClick()
        // Robolectric only records the started intent, so the test builds the ratings activity
        // from it.
        val ratings = Robolectric.buildActivity(RatingsListActivity::class.java, nextStarted(profile)).setup().get()
        val list = ratings.findViewById<RecyclerView>(R.id.ratingsRecyclerView)
        waitUntil { list.adapter!!.itemCount == 1 }
        // Creates and binds the first row through the adapter itself, so its texts can be read
        // without laying the list out.
        val row = list.adapter!!.let { adapter ->
            adapter.createViewHolder(list, 0).also { @Suppress("UNCHECKED_CAST") (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(it, 0) }.itemView
        }
        assertEquals("Carl D.", row.findViewById<TextView>(R.id.ratingNameTextView).text.toString())
        assertEquals("4/5", row.findViewById<TextView>(R.id.ratingScoreTextView).text.toString())
        assertEquals("Always on time", row.findViewById<TextView>(R.id.ratingCommentTextView).text.toString())
        assertEquals("Bob M.", ratings.title.toString())
    }

    @Test
    fun theRatingsListLoadsItsNextPageAtTheEndOfTheList() {
        // More ratings than the server's page holds.
        server.community.ratings[bob.id] = (1..12).map { n ->
            Community.Rating(server.addAccount("r$n@example.com", "pw", "Rater$n", "Smith", "+3360000000$n").id, 5, null)
        }.toMutableList()
        // ratings_count 12 gives the plural "12 ratings" that the wait below expects.
        bob.me.put("rating", 5.0).put("ratings_count", 12)
        signInToHome(server, ann, "secret-pw")
        val profile = openProfile(bob.id)
        waitUntil { text(profile, R.id.ratings_count_text_view) == "12 ratings" }

        profile.findViewById<View>(R.id.rating_layout).performClick()
        val ratings = Robolectric.buildActivity(RatingsListActivity::class.java, nextStarted(profile)).setup().get()
        val list = ratings.findViewById<RecyclerView>(R.id.ratingsRecyclerView)
        // The first page is in once the list holds at least a page of rows; scrolling to its last
        // row should bring the rest, 12 in all.
        waitUntil { list.adapter!!.itemCount >= Community.RATINGS_PAGE_SIZE }
        list.scrollToPosition(Community.RATINGS_PAGE_SIZE - 1)
        waitUntil { list.adapter!!.itemCount == 12 }
    }

    @Test
    fun theirPictureOpensFullScreenAndATapClosesIt() {
        // The picture URL points at the local server, so the image request stays on this machine.
        bob.me.put("picture_url", "${server.url}/chat_files/none/")
        signInToHome(server, ann, "secret-pw")
        val profile = openProfile(bob.id)
        waitUntil { text(profile, R.id.name_text_view) == "Bob M." }

        profile.findViewById<View>(R.id.picture_image_view).performClick()
        // Lets the fragment transaction started by the click commit.
        ShadowLooper.idleMainLooper()
        val picture = profile.supportFragmentManager.findFragmentById(R.id.content) as ProfilePictureFragment
        assertEquals("${server.url}/chat_files/none/", picture.requireArguments().getString("extra_picture"))
        picture.requireView().findViewById<View>(R.id.profile_image).performClick()
        ShadowLooper.idleMainLooper()
        // A tap on the full-screen image removes the picture fragment from the content container.
        assertTrue(profile.supportFragmentManager.findFragmentById(R.id.content) !is ProfilePictureFragment)
    }

    @Test
    fun anUnknownUserIsSaidNotToBeFound() {
        signInToHome(server, ann, "secret-pw")
        // No account has this id, so the server's answer leads to the not-found error dialog,
        // which shownError waits for.
        val profile = openProfile("no-such-user")
        assertEquals(app.getString(R.string.not_found_this_user), shownError(profile))
    }
}
