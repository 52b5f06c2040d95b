// Stand-in for the Ixsafen identity-capture SDK (not served by any registry): only its process
// check. The SDK runs its capture in a process of its own, named after the app's with a suffix.
package com.ixsafen.android.sdk.capture

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object Ixsafen {
    private const val PROCESS_SUFFIX = ":ixsafen"

    @JvmStatic
    fun isIxsafenProcess(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processName = activityManager.runningAppProcesses
            ?.firstOrNull { it.pid == Process.myPid() }
            ?.processName
        return processName == context.packageName + PROCESS_SUFFIX
    }
}
