/*
 * Holds an installation identifier and auth token, either possibly null.
 */
package firebase.id

data class FirebaseInstallationId(

        val fid: String?,
        val authToken: String?
)
