// Stand-in for Google Play services' advertising id client (play-services-ads-identifier), whose
// work is done by Google Play services itself, absent here: the id is a random one kept per
// installation in the app's preferences, and the user has not limited ad tracking.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.util.UUID

object AdvertisingIdClient {

    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info {
        val preferences = context.getSharedPreferences("advertising_id_stand_in", Context.MODE_PRIVATE)
        val id = preferences.getString("id", null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString("id", it).apply()
        }
        return Info(id, false)
    }

    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)
}
