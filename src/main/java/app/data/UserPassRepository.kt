/*
 * Assembles schedule and pass data for a user from local tables and the remote ApiManager.
 * buildWeeklySchedule reads the rides and matches for each day into one flat list. bindUser and
 * syncPasses call the API on the IO dispatcher and change the ProfileDao rows only on success.
 * storePasses replaces those rows and posts TransitPassChanged only when new user ids appear, and
 * getPassCounts pairs each stored profile with its count from AddressHistoryRepository.
 */
package app.data

import app.common.EmptyDayItem
import app.common.ListFooter
import match.MatchBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.user.PublicUser
import app.api.ApiManager
import app.api.bindUser
import app.api.fetchPassUserIds
import app.database.AddressHistoryRepository
import app.database.DatabaseManager
import app.database.ProfileDao
import app.database.RideTable
import app.database.UserDao
import app.date.EventBus
import app.remoteconfig.SettingsStore
import app.events.TransitPassChanged
import app.list.ListItem
import java.util.Calendar
import app.schedule.DateHeaderItem
import app.schedule.RideItem

class UserPassRepository(
    private val apiManager: ApiManager,
    private val dbManager: DatabaseManager,
    private val settingsStore: SettingsStore,
    private val userPublicRepository: UserRepository,
) : PassRepository {

    override fun buildWeeklySchedule(userId: String): ArrayList<ListItem> {
        val results = arrayListOf<ListItem>()
        // 当前用户
        with(UserDao) { dbManager.getByUserId(userId) }?.let {
            results.add(it)
        }

        val calendar = Calendar.getInstance() // 默认为当前时间
        // Seven days starting today: each day gets a header, then either an EmptyDayItem or, for
        // each ride, a RideItem or its sorted matches; for example, two rides, one without matches
        // and one with three, add one RideItem and three matches.
        for (i in 0 until 7) {
            // 日程表头
            results.add(DateHeaderItem(calendar.time))

            val rides = with(RideTable) { dbManager.getRidesByDate(calendar.time) }
            if (rides.isEmpty()) {
                results.add(EmptyDayItem())
                // The day must advance here too, or continue would repeat the same date.
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                continue
            }
            rides.forEach {
                val matches = with(AddressHistoryRepository) { dbManager.getMatches(it, userId) }
                if (matches.isEmpty()) {
                    results.add(RideItem(it))
                } else {
                    results.addAll(matches.sortedWith(DescendingTitleComparator()))
                }
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        // 底部哨兵
        results.add(ListFooter(false))
        return results
    }

    internal class DescendingTitleComparator : Comparator<MatchBean> {
        override fun compare(a: MatchBean, b: MatchBean): Int {
            // The arguments are swapped so titles sort descending, for example A, C, B become C,
            // B, A.
            return compareValues(b.title.toString(), a.title.toString())
        }
    }

    override suspend fun bindUser(userId: String): Result<Boolean> {
        return withContext(Dispatchers.IO) {
            val result = apiManager.bindUser(userId)
            if (result.isSuccess) {
                with(ProfileDao) { dbManager.deleteByUserId(userId) }
            }
            // The API result is returned unchanged whether or not the local row was deleted.
            result
        }
    }

    override suspend fun syncPasses(): Result<Boolean> {
        return withContext(Dispatchers.IO) {
            apiManager.fetchPassUserIds().map {
                // 有更新返回 true，无更新返回 false
                storePasses(it)
            }
        }
    }

    override fun getPassCounts(): ArrayList<Pair<PublicUser, Int>> {
        val results = arrayListOf<Pair<PublicUser, Int>>()
        val items = with(ProfileDao) { dbManager.getAll() }
        items.forEach {
            val count = AddressHistoryRepository.getPassCount(dbManager, it.uuid)
            results.add(Pair(it, count))
        }
        return results
    }

    private suspend fun storePasses(userIds: ArrayList<String>): Boolean {
        val items = with(ProfileDao) { dbManager.getAll() }
        val existIds = arrayListOf<String>()
        items.forEach {
            it.uuid?.let { id -> existIds.add(id) }
        }
        // This is a subset check: if every fetched id is already stored, including an empty fetch,
        // nothing is written; for example, stored a, b, c with fetched a, b gives false, while
        // fetched a, d replaces the table with a, d.
        if (existIds.containsAll(userIds)) {
            return false
        }
        settingsStore.setPassesUpdated(true)
        with(ProfileDao) { dbManager.deleteAll() }
        with(ProfileDao) { dbManager.insertAll(userIds) }
        EventBus.getDefault().post(TransitPassChanged())
        if (userIds.isNotEmpty()) {
            userPublicRepository.syncUsers(userIds)
        }
        return true
    }
}
