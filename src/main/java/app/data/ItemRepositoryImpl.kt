package app.data

import app.api.ApiManager
import app.api.getMarketingSurvey
import app.core.AppDispatchers
import app.core.CoroutineLauncher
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
        return CoroutineLauncher.run(AppDispatchers.dispatcher()) {
            // The fetched list is stored locally only on success; the API result is returned
            // unchanged either way.
            apiManager.getMarketingSurvey().map { listOf(it) }.also { result ->
                if (result.isSuccess) {
                    result.getOrNull()?.let { dbManager.insertMarketingSurveyOptions(it) }
                }
            }
        }
    }

    /**
     * Reads the database only, with no network fallback.
     */
    override suspend fun loadLocalItems(): ArrayList<MarketingSurvey> {
        return CoroutineLauncher.run(AppDispatchers.dispatcher()) {
            dbManager.getMarketingSurveyOptions()
        }
    }

    /**
     * Removes every stored survey option; only a later successful fetchRemoteItems refills them.
     */
    override suspend fun clearLocalData() {
        CoroutineLauncher.run(AppDispatchers.dispatcher()) {
            dbManager.deleteAllMarketingSurveyOptions()
        }
    }
}
