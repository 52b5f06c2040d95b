/*
 * Fetches one page of a user's ratings. It sends user_uuid and page as strings, so page 2 goes out
 * as "2", and returns the API result unchanged.
 */
package app.data

import android.os.Bundle
import app.api.ApiManager
import app.api.getRatings
import app.model.RatingList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RatingRepositoryImpl(
    private val apiManager: ApiManager,
) : RatingRepository {

    override suspend fun getRatings(userId: String, page: Int): Result<RatingList?> =
        withContext(Dispatchers.IO) {
            apiManager.getRatings(Bundle().apply {
                putString("user_uuid", userId)
                putString("page", page.toString())
            })
        }
}
