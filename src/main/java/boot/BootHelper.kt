package boot

import android.content.Context
import app.date.Logger
import fr.belsavel.belsavel.app.notifications.BelsavelRegistrationWorker
import fr.belsavel.belsavel.app.services.PairingModeService
import stores.PairingModeStore

/** What the app sets going again once the device has restarted. */
class BootHelper private constructor() {

    /**
     * For a signed-in user: resumes the position sharing of a carpool that was in progress when
     * the device went down, then schedules the boot tasks.
     */
    suspend fun restoreAfterBoot(context: Context) {
        val pairingMatchId = PairingModeStore.getInstance(context).getPairingMatchId()
        if (!pairingMatchId.isNullOrEmpty()) {
            Logger.info("Belsavel", "BootHelper.restoreAfterBoot() pairing match $pairingMatchId")
            PairingModeService.startPairingMode(context, "OnBootServiceReceiver")
        }
        scheduleBootTasks(context)
    }

    /** Queues the push token registration, unless one already waits. */
    fun scheduleBootTasks(context: Context) {
        BelsavelRegistrationWorker.schedule(context)
    }

    companion object {
        val instance = BootHelper()
    }
}
