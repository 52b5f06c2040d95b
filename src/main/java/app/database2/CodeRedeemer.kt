package app.database2

import android.os.Bundle
import app.data.LocalStore
import app.data.PromoCodesRepository
import app.data.UserRepository
import app.date.Logger
import app.remoteconfig.SettingsStore
import model.PromoCode
import model.RedeemCodeType

/**
 * Redeems a promo or referral code that came in through a link (POST /promo_codes/). A redeemed
 * code is no longer kept for later, and the user's profile is reloaded to show what it gave.
 */
class CodeRedeemer(
    private val settingsStore: SettingsStore,
    private val promoCodesRepository: PromoCodesRepository,
    private val userPublicRepository: UserRepository,
    private val userMeRepository: LocalStore
) {
    suspend fun redeem(code: String, type: RedeemCodeType): Result<PromoCode.Category> {
        val params = Bundle()
        params.putString("code", code)
        params.putString("type", type.name)
        return promoCodesRepository.addPromoCode(params)
            .onSuccess {
                settingsStore.setPromoCode(null)
                userMeRepository.loadMatch(true)
            }
            .onFailure { Logger.error("RideApp", "CodeRedeemer.redeem $type", it) }
    }

    /** Redeems the promo code kept from a link, as a plain promo code. */
    suspend fun applyCode(code: String): Result<PromoCode.Category> = redeem(code, RedeemCodeType.other)
}
