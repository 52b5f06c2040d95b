/*
 * Holds the nested JSON object whose inserted_at key becomes a non-null Date when deserialized.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.data.remote.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.DateSerializer
import java.util.Date

/**
 * A missing inserted_at fails decoding, since insertedAt has no default.
 */
@Serializable
class MotionUploadDataResponse(
    @SerialName("inserted_at")
    @Serializable(with = DateSerializer::class)
    val insertedAt: Date,
)
