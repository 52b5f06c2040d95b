/*
 * Loads every match of a load-more item's ride through AddressHistoryRepository, using the
 * fragment's injected DatabaseManager. HubFragment calls it on Dispatchers.IO and splices in the
 * matches past the fifth.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.hub

import app.database.AddressHistoryRepository
import hubitems.MatchLoadMoreBean
import kotlinx.coroutines.CoroutineScope
import match.MatchBean

class MatchLoader(
    private val fragment: HubFragment,
    private val matchInvite: MatchLoadMoreBean
) {
    suspend operator fun invoke(lifecycleCoroutineScope: CoroutineScope): ArrayList<MatchBean> {
        val matches = AddressHistoryRepository.findMatchesForRide(
            fragment.dbManager,
            matchInvite.ride
        )
        return AddressHistoryRepository.loadMatches(fragment.dbManager, matches) as ArrayList<MatchBean>
    }
}
