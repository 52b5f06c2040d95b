/*
 * Declares two suspending fetches, each returning a list wrapped in a Result.
 */
package app.data

import app.model.SponsoredUser
import app.model.SponsoredUserReward

interface ApiSource {
    suspend fun fetchPrimaryItems(): Result<ArrayList<SponsoredUser>>
    suspend fun fetchSecondaryItems(): Result<ArrayList<SponsoredUserReward>>
}
