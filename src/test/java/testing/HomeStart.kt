package testing

import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.success.SignUpSuccessActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import server.ApiServer

/**
 * Signs [account] (one without regular ride yet) in and opens Home, as the log-in ends; returns
 * Home once it has stored the user's profile, which the account screens read, and has sent the
 * user on to the end of the sign-up (a user without regular ride goes there): that start is taken
 * off the queue so that the screens' own starts come next. Picasso's provider, which the host
 * creates at start (Robolectric only when its authority is first used), is created first: the
 * screens' images need its context.
 */
fun signInToHome(server: ApiServer, account: ApiServer.Account, password: String): HomeActivity {
    startPicasso()
    signIn(server, account, password)
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    check(nextStarted(home).component?.className == SignUpSuccessActivity::class.java.name)
    check(runBlocking { home.localStore.loadMatch(false) }.isSuccess)
    return home
}
