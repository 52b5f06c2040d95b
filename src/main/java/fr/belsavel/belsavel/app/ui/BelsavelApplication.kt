/*
 * Sets up app-wide services at process start and reacts when the whole app moves between
 * foreground and background. In the Ixsafen capture process only Firebase is initialized. In the
 * main process, resume and pause events from the process lifecycle pass through the companion
 * dispatcher to the foreground and background handlers. On foreground, a user sync runs if saved
 * rides load and the interactor is ready. WorkManager is configured with the Hilt worker factory
 * so it can build injected workers.
 */
package fr.belsavel.belsavel.app.ui

import analytics.AnalyticsManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.amplitude.android.Amplitude
import com.amplitude.experiment.ExperimentClient
import com.google.firebase.FirebaseApp
import com.ixsafen.android.sdk.capture.Ixsafen
import crash.CrashReporting
import events.AppForegroundEvent
import events.ForegroundSyncEvent
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import interactor.UserSyncInteractor
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.data.RegularRideRepository
import app.remoteconfig.SessionStore
import app.date.EventBus
import app.date.Logger
import app.date.RecaptchaManager

class BelsavelApplication : BaseApplication(), Configuration.Provider {

    @Inject
    lateinit var regularRideRepository: RegularRideRepository

    @Inject
    lateinit var hiltWorkerFactory: HiltWorkerFactory

    @Inject
    lateinit var userSyncInteractor: UserSyncInteractor

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var sessionStore: SessionStore

    @Inject
    lateinit var recaptchaUtils: RecaptchaManager

    companion object {
        lateinit var experiment: ExperimentClient
        lateinit var amplitude: Amplitude

        /**
         * Only ON_RESUME and ON_PAUSE are acted on; all other events are ignored.
         */
        private fun dispatchLifecycleEvent(
            app: BelsavelApplication,
            owner: LifecycleOwner,
            event: Lifecycle.Event,
        ) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> app.onAppInForeground()
                Lifecycle.Event.ON_PAUSE -> app.onAppInBackground()
                else -> Unit
            }
        }
    }

    /**
     * This observer is registered on the process-wide lifecycle, so its events reflect the app as
     * a whole rather than one activity.
     */
    private val lifecycleObserver =
        LifecycleEventObserver { owner, event -> dispatchLifecycleEvent(this, owner, event) }

    /**
     * A new Configuration is built on each read; hiltWorkerFactory must already be injected when
     * WorkManager first reads it.
     */
    override val workManagerConfiguration: Configuration get() {
        return Configuration.Builder()
            .setWorkerFactory(hiltWorkerFactory) // ✅ permet injection de HiltWorker !
            .build()
    }

    private fun onAppInBackground() {
        Logger.log("Rideshare", "BelsavelApplication.onAppInBackground()")
    }

    private fun onAppInForeground() {
        Logger.log("Rideshare", "BelsavelApplication.onAppInForeground()")

        // If rides fail to load, the sync is skipped, but AppForegroundEvent below is still
        // posted.
        if (regularRideRepository.loadRides().isSuccess) {
            if (userSyncInteractor.isReady()) {
                // Each foreground entry launches its sync in a fresh main-thread scope.
                MainScope().launch {
                    userSyncInteractor.syncUser()
                        .onFailure {
                            // Only an UnauthorizedException produces an event; other sync failures
                            // are dropped.
                            when (it) {
                                is UnauthorizedException -> EventBus.getDefault()
                                    .post(ForegroundSyncEvent("foreground_user_sync"))
                            }
                        }
                }
            }
        }

        EventBus.getDefault().post(AppForegroundEvent())
    }

    override fun onCreate() {
        super.onCreate()

        // In the Ixsafen capture process only the call below runs; the lifecycle observer,
        // analytics, crash reporting and reCAPTCHA are set up only in the main process.
        if (Ixsafen.isIxsafenProcess(this)) {
            FirebaseApp.initializeApp(this)
        } else {
            val appLifecycleOwner = ProcessLifecycleOwner.get()
            appLifecycleOwner.lifecycle.addObserver(this.lifecycleObserver)

            analyticsManager.initialize(this)

            CrashReporting.init(this)

            // The reCAPTCHA client is fetched in a coroutine, so onCreate returns without waiting
            // for it.
            appLifecycleOwner.lifecycleScope.launch {
                recaptchaUtils.fetchClient()
            }
        }
    }
}
