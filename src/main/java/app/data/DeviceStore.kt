/*
 * Declares the device store contract: listing records, time-bounded queries by id, a registration
 * check, backup save and restore through a File, and Bundle-based requests, mostly wrapped in
 * Result.
 */
package app.data

import android.os.Bundle
import app.model.ChatItem
import app.chat.ChatMessage as Device
import app.chat.ChatRoom as DeviceBackup
import java.io.File

interface DeviceStore {
    suspend fun getAllRecords(): Result<ArrayList<Device>>

    suspend fun queryRecordsSince(id: String, since: Long): Result<List<Device>>

    suspend fun queryRecordsByIdSince(id: String, since: Long): Result<List<Device>>

    /**
     * These member extensions are callable only where a DeviceStore is in scope as a receiver.
     */
    suspend fun String.findById(): Result<DeviceBackup?>

    suspend fun isRegistered(id: String): Result<Boolean>

    suspend fun DeviceBackup.restoreFromFile(file: File): Result<Unit>

    suspend fun DeviceBackup.saveToFile(file: File): Result<Device>

    suspend fun fetchAllDevices(): Result<ArrayList<ChatItem?>>

    suspend fun sendOpenState(bundle: Bundle): Result<Boolean?>

    suspend fun sendRequest(bundle: Bundle): Result<Device?>

    /**
     * findDevice and compareKeys are the only non-suspending members.
     */
    fun findDevice(string: String): ChatItem?

    suspend fun getAllDevices(): ArrayList<ChatItem>

    suspend fun removeByKey(key: String)

    fun compareKeys(key: String, type: String): Int
}
