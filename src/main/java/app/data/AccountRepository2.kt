/*
 * Declares wallet account operations: a synchronous read of stored PaymentAmount settings, plus
 * suspend calls returning Result for profile, session token, login, accounts and settings refresh.
 */
package app.data

import android.os.Bundle
import wallet.Currency
import wallet.PaymentAmount
import wallet.WalletTransaction

interface AccountRepository2 {


    fun getSettings(): PaymentAmount

    suspend fun loadProfile(): Result<Currency>

    suspend fun fetchSessionToken(payload: Bundle): Result<String>

    suspend fun login(payload: Bundle): Result<PaymentAmount>

    suspend fun loadAccounts(): Result<List<WalletTransaction>>

    suspend fun refreshSettings(): Result<PaymentAmount>
}
