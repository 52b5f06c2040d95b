package fr.belsavel.belsavel.app.services

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.JobIntentService
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.BadRequestException
import fr.belsavel.belsavel.app.exceptions.ConflictException
import fr.belsavel.belsavel.app.exceptions.NoInternetConnectionException
import fr.belsavel.belsavel.app.exceptions.PoorNetworkException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import org.json.JSONException
import org.json.JSONObject
import wc.ApiClient
import wc.VerificationApi
import cd.UserSession
import vc.Tracker

/**
 * Submits a phone verification code passed in the Intent and records an automatic verification
 * event.
 */
class PhoneNumberVerificationService : JobIntentService() {

    companion object {
        fun enqueueWork(context: Context, work: Intent) {
            // 4578 is the job id. Every enqueue for this service must use the same id.
            enqueueWork(
                context, PhoneNumberVerificationService::class.java,
                4578, work
            )
        }
    }

    private fun submitCode(verificationCode: String) {
        val params = Bundle()
        params.putString("phone_verification_code", verificationCode)

        val result = VerificationApi.verifyPhone(
            ApiClient.get(this), params,
            UserSession.get(this).authToken()
        )
        // The verified phone is saved only on a successful result.
        if (result.isSuccess) {
            UserSession.get(this).saveVerifiedPhone(result.getOrThrow())
        } else {
            throw ApiException()
        }
    }

    override fun onHandleWork(intent: Intent) {
        val verificationCode = intent.getStringExtra("extra_verification_code")
        // A null or empty code sends nothing.
        if (!TextUtils.isEmpty(verificationCode)) {
            try {
                // The event below is tracked only if submitCode returns normally. Any listed
                // exception skips it and ends the work.
                submitCode(verificationCode!!)

                val eventProperties = JSONObject()
                eventProperties.put("mode", "automatic")
                Tracker.track(this, "phone_verified", eventProperties)
            } catch (e: JSONException) {
            } catch (e: BadRequestException) {
            } catch (e: UnauthorizedException) {
            } catch (e: ConflictException) {
            } catch (e: ApiException) {
            } catch (e: PoorNetworkException) {
            } catch (e: NoInternetConnectionException) {
            }
        }
    }
}
