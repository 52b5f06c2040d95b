// Stand-in for Google Play services' advertising id client (play-services-ads-identifier), which no
// registry here serves. The id is given by Play services on a device; these machines have none, so
// it fails as the real client does without them.
package com.google.android.gms.ads.identifier

import android.content.Context
import com.google.android.gms.common.GooglePlayServicesNotAvailableException

object AdvertisingIdClient {

    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info {
        // ConnectionResult.SERVICE_MISSING
        throw GooglePlayServicesNotAvailableException(1)
    }
}
