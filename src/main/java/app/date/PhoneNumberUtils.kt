package app.date

import android.os.Bundle
import android.util.Patterns
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import org.json.JSONException
import org.json.JSONObject
import java.net.URLConnection
import java.util.Locale

/**
 * Checks and conversions of what users type and of what the app sends: phone numbers, names,
 * e-mails and passwords, JSON and bundles for analytics, media types of uploaded files.
 */
object PhoneNumberUtils {

    private val phoneNumberUtil = PhoneNumberUtil.getInstance()

    private val nameRegex = Regex("^[\\p{L}][\\p{L} '’-]*$")

    private val otpRegex = Regex("\\b(\\d{4,6})\\b")

    /**
     * Path segments that are ids (numbers or uuids), so requests to the same endpoint share one
     * key.
     */
    private val idSegmentRegex = Regex("/(\\d+|[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12})(?=/|$)")

    // ----- phone numbers -----

    /**
     * countryCode is the region the user picked, such as "fr"; a number written with "+" keeps
     * its own.
     */
    @Throws(NumberParseException::class)
    private fun parse(countryCode: String, phoneNumber: String): Phonenumber.PhoneNumber {
        return phoneNumberUtil.parse(phoneNumber, countryCode.uppercase(Locale.ROOT))
    }

    @Throws(NumberParseException::class)
    fun isValidNumber(countryCode: String, phoneNumber: String): Boolean {
        return phoneNumberUtil.isValidNumber(parse(countryCode, phoneNumber))
    }

    @Throws(NumberParseException::class)
    fun isMobilePhone(countryCode: String, phoneNumber: String): Boolean {
        val type = phoneNumberUtil.getNumberType(parse(countryCode, phoneNumber))
        return type == PhoneNumberUtil.PhoneNumberType.MOBILE || type == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE
    }

    /**
     * Sign-up takes French numbers only.
     */
    @Throws(NumberParseException::class)
    fun isSupportedCountry(countryCode: String, phoneNumber: String): Boolean {
        return phoneNumberUtil.getRegionCodeForNumber(parse(countryCode, phoneNumber)) == "FR"
    }

    @Throws(NumberParseException::class)
    fun formatToE164(countryCode: String, phoneNumber: String): String {
        return phoneNumberUtil.format(parse(countryCode, phoneNumber), PhoneNumberUtil.PhoneNumberFormat.E164)
    }

    /**
     * A stored number in E.164, such as "+33612345678"; one without "+" is read as French.
     */
    @Throws(NumberParseException::class)
    fun normalize(phoneNumber: String): String = formatToE164("FR", phoneNumber)

    /**
     * For display, such as "+33 6 12 34 56 78".
     */
    @Throws(NumberParseException::class)
    fun formatNumber(phoneNumber: String): String {
        return phoneNumberUtil.format(parse("FR", phoneNumber), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
    }

    /**
     * The first group of 4 to 6 digits in a received SMS, or null.
     */
    fun extractOtpCode(message: String): String? = otpRegex.find(message)?.groupValues?.get(1)

    // ----- what users type -----

    /**
     * Letters, with spaces, hyphens and apostrophes between them.
     */
    fun isValidName(name: String?): Boolean = name != null && nameRegex.matches(name.trim())

    fun isValidEmail(email: String?): Boolean = email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /**
     * At least 8 characters, with a letter and a digit.
     */
    fun isValidPassword(password: String?): Boolean {
        return password != null && password.length >= 8 && password.any { it.isLetter() } && password.any { it.isDigit() }
    }

    // ----- analytics and requests -----

    /**
     * Strings, numbers and booleans go in as such; other values as their text.
     */
    @Throws(JSONException::class)
    fun jsonToBundle(json: JSONObject): Bundle {
        val bundle = Bundle()
        for (key in json.keys()) {
            when (val value = json.get(key)) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Double -> bundle.putDouble(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                else -> bundle.putString(key, value.toString())
            }
        }
        return bundle
    }

    fun jsonToMap(json: JSONObject?): Map<String, Any?> {
        if (json == null) return emptyMap()
        return json.keys().asSequence().associateWith { key -> json.opt(key).takeUnless { it == JSONObject.NULL } }
    }

    fun bundleToString(bundle: Bundle?): String {
        if (bundle == null) return "{}"
        @Suppress("DEPRECATION")
        return bundle.keySet().joinToString(", ", "{", "}") { key -> "$key=${bundle.get(key)}" }
    }

    fun mapToString(map: Map<String, String>): String = map.entries.joinToString(", ", "{", "}") { "${it.key}=${it.value}" }

    /**
     * From the file name, such as image/jpeg for "photo.jpg"; unknown files are sent as bytes.
     */
    fun getMediaType(path: String): MediaType {
        return (URLConnection.guessContentTypeFromName(path) ?: "application/octet-stream").toMediaType()
    }

    /**
     * "/rides/42/matches/" becomes "/rides/{id}/matches/".
     */
    fun normalizePath(path: String): String = idSegmentRegex.replace(path, "/{id}")
}
