// Stand-in for credentials-play-services-auth's metadata service (not served here): its manifest
// entry only names CredentialProviderPlayServicesImpl for androidx.credentials to find; it is never bound.
package androidx.credentials.playservices

import android.app.Service
import android.content.Intent
import android.os.IBinder

class CredentialProviderMetadataHolder : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
