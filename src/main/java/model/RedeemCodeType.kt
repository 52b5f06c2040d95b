package model

/** How a redeemed code came in: a sponsor's referral link, or any other promo code. */
enum class RedeemCodeType { referral, other }
