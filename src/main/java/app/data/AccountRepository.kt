package app.data

import android.os.Bundle
import app.auth.LoginOutcome
import app.belsavel.signin.TokenProvider
import model.LegalDocumentBean
import bean.AccountBean
import security.OtpSession

/** Sign-up, sign-in, linked sign-in providers and the legal documents of the account. */
interface AccountRepository {
    fun isLoggedIn(): Boolean

    fun clearDatabase()

    fun isLegalAccepted(): Boolean

    fun saveLegalDocument(legalDocumentBean: LegalDocumentBean)

    suspend fun saveLegalDocumentContent(type: String, name: String)

    fun getLegalDocument(name: String): LegalDocumentBean?

    /** Creates the account (sign-up form); the result carries the sign-up token. */
    suspend fun createAccount(bundle: Bundle): Result<AccountBean>

    /** Sends the sign-up form again with the given marketing and life-insurance consents. */
    suspend fun updateConsent(optin: Boolean, allowLifeInsurance: Boolean): Result<AccountBean>

    suspend fun registerPhoneNumber(phone: String, password: String): Result<OtpSession>

    suspend fun resendVerificationCode(phone: String, password: String): Result<OtpSession>

    suspend fun formatPhoneNumber(country: String, password: String): Result<OtpSession>

    /** Links a sign-in provider to the account. */
    suspend fun submitGrant(provider: TokenProvider, token: String): Result<Unit>

    /** Unlinks a sign-in provider from the account. */
    suspend fun toggleProvider(provider: TokenProvider): Result<Unit>

    suspend fun reactivateAccount(): Result<Unit>

    suspend fun completeVerification(name: String, bundle: Bundle): Result<Boolean>

    suspend fun updateAccount(session: String, password: String, bundle: Bundle): Result<LoginOutcome?>

    suspend fun isAccountActive(bundle: Bundle): Result<Boolean>

    suspend fun createRandomAccount(autofill: Boolean, optin: Boolean): Result<AccountBean>
}
