package model

import app.list.ListItem
import java.util.Date

/**
 * A time-limited challenge the user can take part in, with its dates, texts and where it stands.
 * Constant names of [ChallengeStatus] are the API's values.
 */
data class Challenge(
    val challengeUuid: String,
    val imageUrl: String,
    val title: String,
    val status: ChallengeStatus,
    val startDate: Date,
    val endDate: Date,
    val shortDescription: String,
    val longDescription: String
) : ListItem {

    /** Fixed view type 41 identifies a challenge row in lists. */
    override fun getViewType(): Int = 41

    enum class ChallengeStatus { incoming, ongoing, finished }

    companion object {
        /** Intent extra and argument key of a challenge's uuid. */
        const val ID = "challenge_id"
    }
}
