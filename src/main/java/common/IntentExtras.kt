package common

/** Keys of the extras that the match screens are started with. */
object IntentExtras {
    const val EXTRA_MATCH_ID = "extra_match_id"
}
