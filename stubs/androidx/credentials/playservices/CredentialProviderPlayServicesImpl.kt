// Stand-in for the Google Play services provider of androidx.credentials (credentials-play-services-auth,
// not served here). On a device it hands the app's credential requests to Google Play services,
// which shows the Google account sheet and signs the user in with Google; this machine has no Play
// services. The stand-in makes no credential of its own: it answers "no credential" (as a device
// with no Google account does) unless a credential that the user picked in that sheet was handed to
// it in pickedCredentials, which only a test does.
package androidx.credentials.playservices

import android.content.Context
import android.os.CancellationSignal
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.Credential
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialNoCreateOptionException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor

class CredentialProviderPlayServicesImpl(@Suppress("UNUSED_PARAMETER") context: Context) : CredentialProvider {

    override fun isAvailableOnDevice() = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
    ) {
        val picked = pickedCredentials.poll()
        executor.execute {
            if (picked != null) callback.onResult(GetCredentialResponse(picked))
            else callback.onError(NoCredentialException("No credentials available"))
        }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>
    ) {
        executor.execute { callback.onError(CreateCredentialNoCreateOptionException()) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>
    ) {
        executor.execute { callback.onResult(null) }
    }

    companion object {
        /** The credentials the user picks in the account sheet of the next requests, in order. */
        @JvmField
        val pickedCredentials = ConcurrentLinkedQueue<Credential>()
    }
}
