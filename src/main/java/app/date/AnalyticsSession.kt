package app.date

import android.app.Application
import android.view.View
import app.data.LocalStore
import app.remoteconfig.SettingsStore
import com.uxcam.UXCam
import javax.inject.Provider

/**
 * Session recording: starts a recorded session when a flow begins and hides views that show
 * personal data (names, pictures, reasons) from the recording.
 */
class AnalyticsSession(
    application: Application,
    private val settingsStore: SettingsStore,
    dateUtils: DateUtils,
    userMeRepository: Provider<LocalStore?>
) {
    fun start() {
        if (settingsStore.isUxCamEnabled()) UXCam.startNewSession()
    }

    fun maskView(view: View) = UXCam.occludeSensitiveView(view)

    fun occludeSensitiveView(view: View) = maskView(view)

    /** Ends the recorded session and sends what it holds. */
    fun stop(@Suppress("UNUSED_PARAMETER") context: android.content.Context) = UXCam.stopSessionAndUploadData()
}
