package testing

import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import server.ApiServer

/**
 * Signs [account] in and opens Home, as the log-in ends; returns Home once it has stored the
 * user's profile, which the account screens read.
 */
fun signInToHome(server: ApiServer, account: ApiServer.Account, password: String): HomeActivity {
    signIn(server, account, password)
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    waitUntil { runBlocking { home.localStore.loadMatch(false) }.isSuccess }
    return home
}
