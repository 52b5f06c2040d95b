/*
 * Builds c_2 records for this app's processes from the running processes that ActivityManager
 * lists under the app's uid. findCurrentProcess looks up the calling process by pid in that list
 * and, when absent, builds a record from the name the platform reports.
 */
package app.diagnostics

import F8.F_2.e_2.d_2.a_2.c_2
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object ProcessResolver {

    /**
     * API 33 and later ask Process, API 28 and later ask Application; older releases or a null
     * name give an empty string.
     */
    private fun currentProcessName(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Process.myProcessName()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() ?: "" else ""
    }

    @JvmOverloads
    fun buildInfo(processName: String, pid: Int = 0, importance: Int = 0, isDefault: Boolean = false): c_2 {
        return c_2.a()
            .e(processName)
            .d(pid)
            .c(importance)
            .b(isDefault)
            .a()
    }

    fun listAppProcesses(context: Context): List<c_2> {
        val uid = context.applicationInfo.uid
        val defaultProcessName = context.applicationInfo.processName
        // A missing service or null list becomes an empty list; only entries with the app's uid
        // are kept, and the one named like the application's processName is flagged true.
        return (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.runningAppProcesses
            .orEmpty()
            .filterNotNull()
            .filter { processInfo -> processInfo.uid == uid }
            .map { processInfo ->
                c_2.a()
                    .e(processInfo.processName)
                    .d(processInfo.pid)
                    .c(processInfo.importance)
                    .b(processInfo.processName == defaultProcessName)
                    .a()
            }
    }

    fun findCurrentProcess(context: Context): c_2 {
        val pid = Process.myPid()

        // Falls back to a record of the current process when the system list does not contain it
        return listAppProcesses(context)
            .firstOrNull { process -> process.c() == pid }
            ?: buildInfo(currentProcessName(), pid)
    }
}
