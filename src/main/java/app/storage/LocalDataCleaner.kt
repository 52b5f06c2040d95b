package app.storage

import android.content.Context
import java.io.File

/**
 * Wipes what the app keeps on the device: its databases, its preferences (the session with them)
 * and its cache.
 */
object LocalDataCleaner {
    fun clear(context: Context) {
        context.databaseList().forEach { context.deleteDatabase(it) }
        File(context.applicationInfo.dataDir, "shared_prefs").listFiles()?.forEach { file ->
            context.getSharedPreferences(file.nameWithoutExtension, Context.MODE_PRIVATE).edit().clear().commit()
        }
        context.cacheDir.deleteRecursively()
    }
}
