/*
 * Checks that the wallet's top-up history lists what the local API server holds for the signed-in
 * account, and that an empty history shows a single message row. Each test starts a fresh server,
 * points the app's settings at it, adds an account and fills its transactions. It then calls
 * openHistory, which signs in, waits for the adapter to fill and binds every row off-screen to
 * read its texts.
 */
package fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.transactionhistory

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import testing.signIn
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class WalletTransactionHistoryTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    /**
     * Fields initialise in declaration order, so the server starts and the app points at its URL
     * before the account is added. JUnit builds a new instance, and so a new server, for each
     * test.
     */
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")

    @After
    fun stopServer() = server.stop()

    /** The rows of the history list, each as the texts it shows. */
    private fun openHistory(): List<List<String>> {
        signIn(server, account, "secret-pw")
        val screen = Robolectric.buildActivity(WalletTransactionHistoryActivity::class.java).setup().get()
        // single() fails unless the screen holds exactly one RecyclerView.
        val list = screen.window.decorView.findAll(RecyclerView::class.java).single()
        val adapter = list.adapter!!
        waitUntil { adapter.itemCount > 0 }
        // Each row as the list's adapter binds it (the screen's height holds only the first ones).
        return (0 until adapter.itemCount).map { row ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(row)).also { adapter.bindViewHolder(it, row) }
            holder.itemView.findAll(TextView::class.java).map { it.text.toString() }
        }
    }

    /**
     * Collects, depth first, this view if it is a [type] and then every matching descendant. A row
     * with two TextViews yields two texts, in layout order.
     */
    private fun <T : View> View.findAll(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()) +
            ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).findAll(type) } } ?: emptyList())

    @Test
    fun theTopUpsTheServerHoldsAreListed() {
        // The rows come out in the order the transactions were put. The provider code picks each
        // label: CREDIT_CARD gives the card string and KLARNA the pay-later one.
        account.transactions
            .put(JSONObject().put("date", "2026-03-02T10:00:00+0100").put("payment_provider", "CREDIT_CARD").put("amount", 20).put("currency", "EUR"))
            .put(JSONObject().put("date", "2026-04-15T18:30:00+0200").put("payment_provider", "KLARNA").put("amount", 50).put("currency", "EUR"))

        val rows = openHistory()
        assertEquals(2, rows.size)
        assertEquals("2026-03-02 · " + app.getString(R.string.wallet_transaction_card), rows[0][0])
        assertTrue(rows[0][1], rows[0][1].contains("20") && rows[0][1].contains("€"))
        assertEquals("2026-04-15 · " + app.getString(R.string.wallet_transaction_pay_later), rows[1][0])
        assertTrue(rows[1][1], rows[1][1].contains("50"))
    }

    @Test
    fun anEmptyHistorySaysSo() {
        // An empty history is one row whose only text is the empty-history string, so the whole
        // result is a one-by-one list.
        assertEquals(listOf(listOf(app.getString(R.string.wallet_transaction_history_empty))), openHistory())
    }
}
