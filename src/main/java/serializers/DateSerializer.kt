/*
 * Lets kotlinx.serialization carry a Date as one string, written with milliseconds and read with
 * or without them.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads and writes a date as an ISO 8601 string in UTC, such as "2024-03-01T08:15:00.000Z".
 */
object DateSerializer : KSerializer<Date> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)

    /**
     * Built anew on each call because SimpleDateFormat keeps mutable state; setting UTC makes a
     * Date at 08:15 UTC print as 08:15 whatever the device's zone.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun serialize(encoder: Encoder, value: Date) {
        encoder.encodeString(format().format(value))
    }

    /**
     * For "2024-03-01T08:15:00Z" the first pattern expects a '.' but finds 'Z', so it returns null
     * and the second pattern reads the text; text fitting neither pattern throws ParseException.
     */
    override fun deserialize(decoder: Decoder): Date {
        val text = decoder.decodeString()
        // Dates without milliseconds are read too.
        return format().parse(text, ParsePosition(0))
            ?: SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(text)!!
    }
}
