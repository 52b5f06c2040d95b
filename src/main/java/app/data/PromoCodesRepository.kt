package app.data

import android.os.Bundle
import app.api.ApiManager
import app.api.addPromoCode
import app.api.getPromoCodes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.PromoCode

/** The promo and referral codes of the user. */
class PromoCodesRepository(
    private val apiManager: ApiManager,
) {
    suspend fun getPromoCodes(): Result<List<PromoCode>> = withContext(Dispatchers.IO) {
        apiManager.getPromoCodes()
    }

    /** Redeems a code (form: code); the result is the category of the code. */
    suspend fun addPromoCode(params: Bundle): Result<PromoCode.Category> = withContext(Dispatchers.IO) {
        apiManager.addPromoCode(params)
    }
}
