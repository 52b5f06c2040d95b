package app.data

import java.util.Date

/**
 * The user's standing for the French driver bonus: eligibility (with the reason when not
 * eligible), rides counted so far and their deadline, the state of each of the two bonus
 * payments, and the sworn statement. Constant names are the API's values.
 */
data class FrenchDriverBonus(
    val isEligible: Boolean,
    val notEligibleReason: String?,
    val ridesCount: Int,
    val ridesCountDeadline: Date?,
    val bonusOneState: BonusState,
    val bonusTwoState: BonusState,
    val swornStatement: SwornStatement
) {
    enum class BonusState { none }

    enum class SwornStatement { not_available }
}
