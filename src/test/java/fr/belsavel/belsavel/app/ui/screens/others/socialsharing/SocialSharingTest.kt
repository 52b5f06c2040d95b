/*
 * Opens the sharing screen with a ShareDetails extra and follows its share button to the system
 * chooser, checking the title, text, link and subject the screen takes from the details. Without
 * the extra, the screen finishes at once.
 */
package fr.belsavel.belsavel.app.ui.screens.others.socialsharing

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import app.model.ShareDetails
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SocialSharingTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()

    @Test
    fun aCarpoolIsSharedThroughTheSystemShareSheet() {
        // Read by position, as the assertions show: the first value becomes the title, the second
        // the shown text, the fourth the shared text and the sixth the subject.
        val details = ShareDetails("10 carpools done", "As many songs sung to a crowd", "https://example.org/share.png",
            "https://example.org/s/ABC123/", "10carpools", "Ann did 10 carpools")
        val intent = Intent(app, SocialSharingActivity::class.java).putExtra("extra_share_details", details)
        val screen = Robolectric.buildActivity(SocialSharingActivity::class.java, intent).setup().get()
        assertEquals("10 carpools done", screen.title.toString())
        // The first child of the content view holds the text at index 0 and the share button at
        // index 1.
        val content = (screen.findViewById<ViewGroup>(R.id.content).getChildAt(0) as ViewGroup).children.toList()
        assertEquals("As many songs sung to a crowd", (content[0] as TextView).text.toString())

        (content[1] as Button).performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent in its EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://example.org/s/ABC123/", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Ann did 10 carpools", send.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun withoutDetailsToShareTheScreenCloses() {
        // Built with no share details extra at all.
        val screen = Robolectric.buildActivity(SocialSharingActivity::class.java, Intent(app, SocialSharingActivity::class.java)).setup().get()
        assertTrue(screen.isFinishing)
    }
}
