/*
 * Declares fetching MarketingSurvey items remotely, plus reading and clearing a local copy.
 */
package app.data

import app.model.MarketingSurvey

interface ItemRepository {
    suspend fun fetchRemoteItems(): Result<List<MarketingSurvey>>
    suspend fun loadLocalItems(): ArrayList<MarketingSurvey>
    suspend fun clearLocalData()
}
