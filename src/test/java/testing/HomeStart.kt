package testing

import android.content.Intent
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.success.SignUpSuccessActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import server.ApiServer

/**
 * Opens Home as the log-in ends. Home sends a user whose interest is unknown (the stand-in's
 * accounts: this version has no interest step) or who has no regular ride on to the end of the
 * sign-up, on an IO thread; that start is taken off the queue so that the screens' own starts
 * come next.
 */
fun openHome(intent: Intent? = null): HomeActivity {
    val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    check(nextStarted(home).component?.className == SignUpSuccessActivity::class.java.name)
    return home
}

/**
 * Signs [account] in and opens Home; returns Home once it has stored the user's profile, which the
 * account screens read. Picasso's provider, which the host creates at start, is created first: the
 * screens' images need its context.
 */
fun signInToHome(server: ApiServer, account: ApiServer.Account, password: String): HomeActivity {
    startPicasso()
    signIn(server, account, password)
    val home = openHome()
    check(runBlocking { home.localStore.loadMatch(false) }.isSuccess)
    return home
}
