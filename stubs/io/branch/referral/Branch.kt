// Stand-in for the Branch attribution SDK (not served by the registry): no link is resolved, so a
// session always finishes with the parameters of an organic open; the identity goes to the system log.
package io.branch.referral

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import org.json.JSONObject

class Branch private constructor() {

    fun setIdentity(userId: String) {
        Log.i(TAG, "identity $userId")
    }

    interface BranchReferralInitListener {
        fun onInitFinished(referringParams: JSONObject?, error: BranchError?)
    }

    class InitSessionBuilder internal constructor() {
        private var callback: BranchReferralInitListener? = null

        fun withCallback(callback: BranchReferralInitListener) = apply { this.callback = callback }

        fun withData(@Suppress("UNUSED_PARAMETER") uri: Uri?) = this

        fun init() {
            callback?.onInitFinished(JSONObject().put("+clicked_branch_link", false), null)
        }

        fun reInit() = init()
    }

    companion object {
        private const val TAG = "Branch"
        private var instance: Branch? = null

        @JvmStatic
        fun getAutoInstance(@Suppress("UNUSED_PARAMETER") context: Context): Branch =
            instance ?: Branch().also { instance = it }

        /** Throws a NullPointerException before getAutoInstance, as the SDK's null instance does. */
        @JvmStatic
        fun getInstance(): Branch = instance!!

        @JvmStatic
        fun sessionBuilder(@Suppress("UNUSED_PARAMETER") activity: Activity) = InitSessionBuilder()
    }
}
