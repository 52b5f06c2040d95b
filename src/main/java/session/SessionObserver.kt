/*
 * When the owner stops, launches a background job that, if SessionTimeout.durationMillis is
 * positive, marks the session store paused and the repository pending, waits that long, cleans the
 * session, zeroes the timeout and marks the store expired. Either way it then switches to the main
 * dispatcher, cleans again, creates the shared SessionManager if none exists and starts its
 * handler. onResume cancels the job, and each onStop cancels any earlier job before launching a
 * new one.
 */
package session

import app.coroutines.AppDispatchers
import app.coroutines.CoroutineLauncher
import app.coroutines.Delays
import app.session.SessionCleaner
import app.session.SessionHandler
import app.session.SessionManager
import app.session.SessionRepository
import app.session.SessionTimeout
import app.core.AppContainer
import app.service.ServiceLocator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class SessionObserver(val sessionRepository: SessionRepository) : DefaultLifecycleObserver {

    var job : Job? = null

    override fun onResume(owner: LifecycleOwner) {
        job?.cancel()
        super.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {

        job?.cancel()
        job = CoroutineLauncher.launch(CoroutineScope(AppDispatchers.background())) {
            if (SessionTimeout.durationMillis > 0L) {
                AppContainer.companion.getInstance().sessionStore().setPaused(true)
                sessionRepository.setPending(true)
                Delays.delay(SessionTimeout.durationMillis)
                SessionCleaner.clean(this)
                // Zeroing the timeout means a later stop skips the wait and goes straight to the
                // main-thread step.
                SessionTimeout.durationMillis = 0L
                sessionRepository.setPending(false)
                AppContainer.companion.getInstance().sessionStore().setExpired(true)
            }

            CoroutineLauncher.withContext(AppDispatchers.main()) {
                SessionCleaner.clean(this)
                SessionManager.instance  =  SessionManager.instance ?: SessionManager(AppContainer.companion.getInstance(), ServiceLocator.companion.getInstance())
                (SessionManager.instance!!.handler() as SessionHandler).start()

            }

        }
        super.onStop(owner)
    }
}
