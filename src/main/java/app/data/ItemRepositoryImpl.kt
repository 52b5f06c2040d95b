/*
 * Implements ItemRepository over ApiManager and DatabaseManager, running each call on
 * Dispatchers.IO. A successful remote fetch is inserted into the database, which loadLocalItems
 * reads back and clearLocalData empties.
 */
package app.data

import app.api.ApiManager
import app.api.getMarketingSurvey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.database.DatabaseManager
import app.database.deleteAllMarketingSurveyOptions
import app.database.getMarketingSurveyOptions
import app.database.insertMarketingSurveyOptions
import app.model.MarketingSurvey

class ItemRepositoryImpl(
    private val apiManager: ApiManager,
    private val dbManager: DatabaseManager
) : ItemRepository {

    override suspend fun fetchRemoteItems(): Result<List<MarketingSurvey>> {
        return withContext(Dispatchers.IO) {
            // also hands back the API Result unchanged. A failure writes nothing, so the stored
            // items keep their previous contents.
            apiManager.getMarketingSurvey().also { result ->
                if (result.isSuccess) {
                    result.getOrNull()?.let { dbManager.insertMarketingSurveyOptions(it) }
                }
            }
        }
    }

    override suspend fun loadLocalItems(): ArrayList<MarketingSurvey> {
        return withContext(Dispatchers.IO) {
            dbManager.getMarketingSurveyOptions()
        }
    }

    override suspend fun clearLocalData() {
        withContext(Dispatchers.IO) {
            dbManager.deleteAllMarketingSurveyOptions()
        }
    }
}
