/*
 * Decodes a JSON object with a string uuid and a nested data object parsed as
 * MotionUploadDataResponse.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.data.remote.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MotionUploadMediaResponse(
    val uuid: String,
    @SerialName("data")
    val dataResponse: MotionUploadDataResponse,
)
