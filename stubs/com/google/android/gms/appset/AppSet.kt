// Stand-in for Play services' App Set ID API (play-services-appset is not in the locked libraries,
// and the id is kept by Google Play services, which these machines lack). The id is an app-scoped
// random UUID kept in the app's preferences, which is what the API gives an app whose developer
// has no other installed app; only the members the app calls.
package com.google.android.gms.appset

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object AppSet {
    @JvmStatic
    fun getClient(context: Context): AppSetIdClient = AppSetIdClient(context.applicationContext)
}

class AppSetIdClient internal constructor(private val context: Context) {
    val appSetIdInfo: Task<AppSetIdInfo>
        get() {
            val preferences = context.getSharedPreferences("app_set_id", Context.MODE_PRIVATE)
            val id = preferences.getString("id", null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString("id", it).apply() }
            return Tasks.forResult(AppSetIdInfo(id, AppSetIdInfo.SCOPE_APP))
        }
}

class AppSetIdInfo(val id: String, val scope: Int) {
    companion object {
        const val SCOPE_APP = 1
        const val SCOPE_DEVELOPER = 2
    }
}
