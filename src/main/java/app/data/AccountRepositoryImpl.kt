/*
 * Implements the account repository: form and phone sign-up, consent and password updates,
 * external-provider tokens, reactivation and legal-document bookkeeping. Network calls go through
 * ApiManager extension functions on the IO dispatcher and come back as Result values. On success,
 * their payloads are written to SessionStore, SettingsStore or the database through the
 * LegalDocumentTable and ProfileDbHelper helpers. The instance keeps the last sign-up Bundle in
 * signupParams, so updateConsent can only succeed after createAccount has run. Phone sign-ups pass
 * through handleResult, which replaces or drops the stored OTP session.
 */
package app.data

import android.os.Bundle
import app.api.ApiManager
import app.api.deleteExternalToken
import app.api.sendExternalToken
import app.api.signup
import app.api.requestPasswordResetCode
import app.api.sendForgottenEmail
import app.api.signupPhone
import app.api.updatePassword
import app.api.reactivateUser
import analytics.ConnectionManager
import app.database.DatabaseManager
import app.database.LegalDocumentTable
import app.database.ProfileDbHelper
import app.date.ConnectivityUtils
import app.date.RecaptchaManager
import app.date.PhoneNumberUtils
import app.date.Logger
import app.belsavel.signin.TokenProvider
import app.remoteconfig.RemoteConfigStore
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import model.LegalDocumentBean
import bean.AccountBean
import security.OtpSession
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import com.google.i18n.phonenumbers.NumberParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.text.Normalizer
import kotlin.random.Random

/**
 * Every dependency is injected. The only mutable state the class holds itself is signupParams.
 */
class AccountRepositoryImpl(
    private val apiManager: ApiManager,
    private val dbManager: DatabaseManager,

    private val loginRepository: AuthService,
    private val rideRepository: RideSyncGateway,

    private val settingsStore: SettingsStore,
    private val sessionStore: SessionStore,
    private val remoteConfigStore: RemoteConfigStore,

    private val fileManagerUtils: ConnectivityUtils,
    private val recaptchaUtils: RecaptchaManager,
) : AccountRepository {
    // stores the new session on success, drops the stored one when unauthorized
    private fun handleResult(result: Result<OtpSession>) {
        // The session is cleared before saving, so the stored session is replaced in full by the
        // new OtpSession.
        if (result.isSuccess) {
            val otp = result.getOrThrow()
            sessionStore.clearSession()
            sessionStore.saveSession(otp)
        }
        val exception = result.exceptionOrNull()
        // Only an UnauthorizedException drops the session. Other failures leave the stored session
        // as it was.
        if (exception != null && exception is UnauthorizedException) {
            sessionStore.clearSession()
        }
    }

    // the last sign-up form, sent again by updateConsent
    private var signupParams: Bundle? = null

    override fun isLoggedIn(): Boolean = sessionStore.isLoggedIn()

    override suspend fun updateConsent(optin: Boolean, allowLifeInsurance: Boolean): Result<AccountBean> {
        // Bundle(Bundle) copies the stored mappings, so adding the consent keys does not change
        // signupParams. If createAccount has never run, the method fails with ApiException and
        // sends nothing.
        val bundle = Bundle(signupParams ?: return Result.failure(ApiException()))
        bundle.putString("pref_notifications_marketing", optin.toString())
        bundle.putString("pref_life_insurance", allowLifeInsurance.toString())
        // createAccount stores this copy as the new signupParams, so a later updateConsent starts
        // from the form that already holds the consent values.
        return createAccount(bundle)
    }

    /**
     * This is a plain re-run of the phone sign-up, which fetches a fresh reCAPTCHA token and
     * passes through handleResult again.
     */
    override suspend fun resendVerificationCode(phone: String, password: String): Result<OtpSession> =
        registerPhoneNumber(phone, password)

    override fun clearDatabase() {
        dbManager.deleteAllData()
    }

    /**
     * Both the "eula" and "data_policy" documents must be accepted in their latest form. If either
     * one is not, the method returns false.
     */
    override fun isLegalAccepted(): Boolean {
        // make sure eula and data_policy are accepted
        val isEulaAccepted =
            with(LegalDocumentTable) { dbManager.isLastAccepted(
                "eula"
            ) }
        val isDataPolicyAccepted =
            with(LegalDocumentTable) { dbManager.isLastAccepted(
                "data_policy"
            ) }
        return isEulaAccepted && isDataPolicyAccepted
    }

    override fun saveLegalDocument(legalDocumentBean: LegalDocumentBean) {
        // A document with no name or no updateTime is ignored without an error. Its updateTime is
        // recorded as the acceptance date.
        val name = legalDocumentBean.name ?: return
        val acceptedDate = legalDocumentBean.updateTime ?: return
        with(LegalDocumentTable) { dbManager.setAcceptedLegalDocument(
            name,
            acceptedDate
        ) }
    }

    override suspend fun saveLegalDocumentContent(type: String, name: String) {
        withContext(
            Dispatchers.IO
        ) {
            val documentFile = fileManagerUtils.getDocumentFile(
                type,
                name,
                "html"
            )
            // If no local HTML file exists for this type and name, nothing is written.
            documentFile?.let {
                val uri = fileManagerUtils.getUriForFile(
                    "fr.belsavel.belsavel.app.provider",
                    documentFile
                )
                Logger.info("Rideo", "AccountRepository.saveLegalDocumentContent() local uri = $uri")
                val bean = getLegalDocument(name)
                // An existing row only gets its content URI updated. Otherwise a new row is
                // inserted with accepted set to false, so downloading a document never counts as
                // accepting it.
                if (bean != null) {
                    with(LegalDocumentTable) { dbManager.setContentLegalDocument(
                        name,
                        uri.toString()
                    ) }
                } else {
                    val document = LegalDocumentBean()
                    document.name = name
                    document.localUri = uri.toString()
                    document.accepted = false
                    with(LegalDocumentTable) { dbManager.insertLegalDocument(
                        document
                    ) }
                }
            }
        }
    }

    override suspend fun toggleProvider(provider: TokenProvider) = withContext(Dispatchers.IO) {
        val bundle = Bundle()
        bundle.putString("provider", provider.id)
        // The server is asked to remove the token for this provider. Only on success are the
        // returned profile's uuid and the profile itself saved locally. A failure passes through
        // map unchanged.
        apiManager.deleteExternalToken(bundle).map { profile ->
            with(ProfileDbHelper) { dbManager.saveUserId(profile.uuid) }
            with(ProfileDbHelper) { dbManager.save(profile) }
        }
    }

    override suspend fun createAccount(bundle: Bundle) = withContext(Dispatchers.IO) {
        // The form is stored before the request, so it is kept even when sign-up fails and
        // updateConsent can retry with it.
        signupParams = bundle
        val result = apiManager.signup(bundle)
        if (result.isSuccess) sessionStore.saveAccount(result.getOrThrow())
        result
    }

    override suspend fun completeVerification(name: String, bundle: Bundle) = withContext(Dispatchers.IO) {
        // complete verification
        val result = apiManager.requestPasswordResetCode(bundle)
        // The value from getOrThrow is discarded. On success, the only local effect is saving name
        // as the contact.
        if (result.isSuccess) {
            result.getOrThrow()
            settingsStore.setContact(name)
        }
        result
    }

    override suspend fun reactivateAccount() = withContext(Dispatchers.IO) {
        // refresh user data
        val result = apiManager.reactivateUser()
        // These steps run only on success: the refresh time is recorded, the refresh flag is
        // cleared, then a ride sync is started. The API result is returned as it came, whatever
        // the sync does.
        if (result.isSuccess) {
            // save timestamp
            settingsStore.setLastUserRefresh(System.currentTimeMillis())
            // remove "needs refresh" flag
            sessionStore.setNeedsRefresh(false)
            // refresh rides
            rideRepository.syncAllRides()
        }
        result
    }

    override fun getLegalDocument(name: String): LegalDocumentBean? = with(LegalDocumentTable) { dbManager.getLegalDocument(name) }

    override suspend fun formatPhoneNumber(
        country: String,
        password: String,
    ) = withContext(Dispatchers.IO) {
        try {
            // A random identity limited to the "cell" field is requested for the given country
            // code. Any transport failure becomes a plain ApiException.
            val result = apiManager.connectionManager.execute(
                "https://api.randomuser.me/?nat=$country&inc=cell",
                ConnectionManager.HttpMethod.GET,
                null,
                null,
                null,
                null,
            )
            if (result.isFailure) {
                return@withContext Result.failure(
                    ApiException()
                )
            }
            val body = result.getOrThrow().body
            // get random phone
            val cell = JSONObject(body)
                .getJSONArray("results")
                .getJSONObject(0)
                .getString("cell")
            // format phone number to E164
            val phoneNumber = PhoneNumberUtils.formatToE164(country, cell)
            // The phone number sent to signupPhone is the first result's cell value, formatted to
            // E.164 for the country.
            val token =
                recaptchaUtils.getRecaptchaToken(RecaptchaManager.siteKey)
            // perform api request
            val res = apiManager.signupPhone(token, phoneNumber, password)
            handleResult(res)
            res
        } catch (e: NumberParseException) {
            Logger.error("Rideo", "format phone number to E164", e)
            Result.failure(e)
        }
    }

    override suspend fun submitGrant(
        provider: TokenProvider,
        token: String,
    ) = withContext(Dispatchers.IO) {
        val bundle = Bundle()
        bundle.putString("provider", provider.id)
        // The token is stored under the key named by provider.tokenType. The provider is
        // identified by its id under "provider".
        bundle.putString(provider.tokenType, token)
        apiManager.sendExternalToken(bundle).map { profile ->
            with(ProfileDbHelper) { dbManager.saveUserId(profile.uuid) }
            with(ProfileDbHelper) { dbManager.save(profile) }
        }
    }

    override suspend fun registerPhoneNumber(
        phone: String,
        password: String,
    ) = withContext(Dispatchers.IO) {
        // A new reCAPTCHA token is fetched for every call before signupPhone is invoked.
        val token =
            recaptchaUtils.getRecaptchaToken(RecaptchaManager.siteKey)
        // perform api request
        val result = apiManager.signupPhone(token, phone, password)
        handleResult(result)
        result
    }

    override suspend fun updateAccount(
        session: String,
        password: String,
        bundle: Bundle
    ) = withContext(Dispatchers.IO) {
        // perform api request
        val result = apiManager.updatePassword(bundle, session)
        if (result.isFailure) {
            // The original exception is passed on. An ApiException is used only if the failed
            // Result carries none.
            return@withContext Result.failure(
                result.exceptionOrNull() ?: ApiException()
            )
        }
        // success, get account if any
        result.getOrThrow()
        // The session argument is used only for updatePassword. Login uses the separately stored
        // session token with the new password. That token is cleared only after a successful
        // login, so a failed login can be retried.
        val sessionToken = settingsStore.getSessionToken()
        if (sessionToken != null && sessionToken.isNotEmpty()) {
            // login with token
            loginRepository.loginWithToken(
                token = sessionToken,
                password = password,
            ).also { res ->
                if (res.isSuccess) {
                    // remove session
                    settingsStore.clearSessionToken()
                }
            }
        } else {
            // With no stored session token, the password update succeeds with no account to
            // return.
            Result.success(null)
        }
    }

    override suspend fun isAccountActive(
        bundle: Bundle
    ) = withContext(Dispatchers.IO) {
        // The request's Result is returned directly, with no local changes.
        apiManager.sendForgottenEmail(bundle)
    }

    override suspend fun createRandomAccount(
        autofill: Boolean,
        optin: Boolean,
    ) = withContext(Dispatchers.IO) {
        // The nationality filter comes from the remote-config value "detected_country".
        val nat = remoteConfigStore.getString("detected_country")
        val result = apiManager.connectionManager.execute(
            "https://api.randomuser.me/?nat=$nat&inc=gender,name",
            ConnectionManager.HttpMethod.GET,
            null,
            null,
            null,
            null,
        )
        if (result.isFailure) return@withContext Result.failure(
                ApiException()
            )
        val body = result.getOrThrow().body
        val results = JSONObject(body).getJSONArray("results")
        // An empty results array is turned into an ApiException rather than being read at index 0.
        if (results.length() <= 0) return@withContext Result.failure(
                ApiException()
            )
        // generate random user infos
        val gender = results.getJSONObject(0)
            .getString("gender")
        val userName = results.getJSONObject(0)
            .getJSONObject("name")
        // Each name is capitalized: first letter upper case, the rest lower case. For example,
        // "sMITH" becomes "Smith".
        val firstName = userName.getString("first").let { it.substring(0, 1).uppercase() + it.substring(1).lowercase() }
        val lastName = userName.getString("last").let { it.substring(0, 1).uppercase() + it.substring(1).lowercase() }
        // Two random digits are appended and everything is lower-cased. For example, "Zoë" and
        // "Smith" with digits 4 and 7 give "zoë.smith.47".
        val username = "${firstName}.${lastName}.${(0..9).random(Random)}${(0..9).random(Random)}".lowercase()
        // NFD splits "ë" into "e" plus a combining mark. Removing non-ASCII characters then turns
        // "zoë.smith.47" into "zoe.smith.47".
        val email = Normalizer.normalize(username, Normalizer.Form.NFD) // split accents from letters
            .replace("[^\\p{ASCII}]".toRegex(), "") // remove accents
        val fullMail = "$email@rideo.example"
        val bundle = Bundle()
        bundle.putString("gender", gender)
        bundle.putString("first_name", firstName)
        bundle.putString("last_name", lastName)
        bundle.putString("password", "PASSWORD_PLACEHOLDER")
        // add recaptcha
        val recapchaToken =
            recaptchaUtils.getRecaptchaToken(RecaptchaManager.siteKey)
        // The recaptcha field is added only when a token was obtained.
        recapchaToken?.let {
            bundle.putString("recaptcha", it)
        }
        // autofill field if requested
        if (autofill) bundle.putString("email", fullMail)
        // set promotion by email
        bundle.putString("pref_notifications_marketing", optin.toString())
        // perform api request for new user
        val res = apiManager.signup(bundle)
        // On success, the returned account is saved in SessionStore, the same as in createAccount.
        // Unlike createAccount, this bundle is not kept in signupParams.
        if (res.isSuccess) sessionStore.saveAccount(res.getOrThrow())
        res
    }
}
