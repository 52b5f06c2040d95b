/*
 * Runs when this receiver fires and picks one of two paths depending on whether a session token is
 * stored.
 */
package fr.belsavel.belsavel.app.receivers

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import base.BaseReceiver
import boot.BootHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import javax.inject.Inject
import app.remoteconfig.SessionStore
import app.date.Logger

class OnBootServiceReceiver : BaseReceiver() {
    @Inject
    lateinit var sessionStore: SessionStore

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        Logger.instance.info("RideApp", "OnBootServiceReceiver")
        // A non-empty token runs restoreAfterBoot on a GlobalScope coroutine, which outlives
        // onReceive. An empty or null token instead runs scheduleBootTasks directly on the
        // receiver's own thread.
        if (!TextUtils.isEmpty(sessionStore.getToken())) {
            GlobalScope.launch {
                BootHelper.instance.restoreAfterBoot(context)
            }
        } else {
            BootHelper.instance.scheduleBootTasks(context)
        }
    }
}
