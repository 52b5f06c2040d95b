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
    settingsStore: SettingsStore,
    dateUtils: DateUtils,
    userMeRepository: Provider<LocalStore?>
) {
    fun start() = UXCam.startNewSession()

    fun maskView(view: View) = UXCam.occludeSensitiveView(view)

    fun occludeSensitiveView(view: View) = maskView(view)
}
