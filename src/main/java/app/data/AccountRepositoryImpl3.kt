/*
 * Implements AccountRepository2 by forwarding each suspend call to an ApiManager extension on
 * Dispatchers.IO and returning its Result unchanged. Login and refreshSettings also save a
 * successful PaymentAmount into SettingsStore, which getSettings reads back.
 */
package app.data

import android.os.Bundle
import app.api.ApiManager
import app.api.checkWalletTransaction
import app.api.getPaymentWebUrl
import app.api.getWalletBalance
import app.api.getWalletPaymentOptions
import app.api.getWalletTransactionsHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.remoteconfig.SettingsStore
import wallet.Currency
import wallet.PaymentAmount
import wallet.WalletTransaction

class AccountRepositoryImpl3(
    private val apiManager: ApiManager,
    private val settingsStore: SettingsStore
) : AccountRepository2 {

        override suspend fun loadProfile(): Result<Currency> {
            // The API call runs on the IO dispatcher, so a blocking call stays off the caller's
            // thread.
            return withContext(Dispatchers.IO) {
                apiManager.getWalletPaymentOptions()
            }
        }


        override suspend fun fetchSessionToken(payload: Bundle): Result<String> {

            return withContext(Dispatchers.IO) {
                apiManager.getPaymentWebUrl(payload)
            }
        }



    override suspend fun loadAccounts(): Result<List<WalletTransaction>> {

        return withContext(Dispatchers.IO) {
            apiManager.getWalletTransactionsHistory()
        }
    }



        override suspend fun refreshSettings(): Result<PaymentAmount> {
            return withContext(Dispatchers.IO) {
                val apiResult = apiManager.getWalletBalance()

                // Only a success is saved. getOrThrow cannot throw after the isSuccess check, and
                // a failure skips the store and is still returned.
                if (apiResult.isSuccess) {
                    val wallet = apiResult.getOrThrow()

                    settingsStore.saveSettings(wallet)
                }

                apiResult
            }
        }

        /**
         * LOGIN
         */
        override suspend fun login(payload: Bundle): Result<PaymentAmount> {
            return withContext(Dispatchers.IO) {
                val apiResult = apiManager.checkWalletTransaction(payload)

                // The same save-on-success rule applies as in refreshSettings, so a failed login
                // leaves SettingsStore untouched.
                if (apiResult.isSuccess) {
                    val wallet = apiResult.getOrThrow()

                    settingsStore.saveSettings(wallet)
                }

                apiResult
            }
        }

    /**
     * This is neither suspend nor moved to IO, so it runs on the caller's thread.
     */
    override fun getSettings(): PaymentAmount {
        return settingsStore.getSettings()
    }
}
