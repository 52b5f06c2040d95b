/*
 * Contract for building a user's weekly schedule list, binding a user, syncing passes and counting
 * passes per stored profile.
 */
package app.data

import app.user.PublicUser
import app.list.ListItem
import kotlin.Result

interface PassRepository {
    fun buildWeeklySchedule(userId: String): ArrayList<ListItem>
    suspend fun bindUser(userId: String): Result<Boolean>
    suspend fun syncPasses(): Result<Boolean>
    fun getPassCounts(): ArrayList<Pair<PublicUser, Int>>
}
