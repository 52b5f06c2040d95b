package app.date

import android.content.Context
import android.os.PowerManager

object BatterySettings {

    /**
     * True while the battery saver is on, which delays background location and work.
     */
    @JvmStatic
    fun isPowerSaveActive(context: Context): Boolean {
        return context.getSystemService(PowerManager::class.java)?.isPowerSaveMode == true
    }
}
