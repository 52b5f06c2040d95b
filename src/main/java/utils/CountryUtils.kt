package utils

import android.content.Context
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import fr.belsavel.belsavel.R

/**
 * Countries of phone numbers: the region of a number and the flag shown beside it.
 */
object CountryUtils {

    /** Numbers written without "+" are read as French ones, like PhoneNumberUtils does. */
    private const val DEFAULT_COUNTRY = "FR"

    /**
     * The flag drawable of a region code such as "FR" (`flag_fr`); a region without its own
     * drawable gets the plain flag.
     */
    @JvmStatic
    fun flagResource(context: Context, countryCode: String): Int {
        val id = context.resources.getIdentifier("flag_" + countryCode.lowercase(), "drawable", context.packageName)
        return if (id != 0) id else R.drawable.flag_default
    }

    /**
     * The region of a phone number: "+32 …" gives "BE"; a number without "+", or one that cannot
     * be read, gives the default country.
     */
    @JvmStatic
    fun countryCodeOf(phoneNumber: String): String {
        val util = PhoneNumberUtil.getInstance()
        return try {
            util.getRegionCodeForNumber(util.parse(phoneNumber, DEFAULT_COUNTRY))
                ?.takeIf { it != "ZZ" } ?: DEFAULT_COUNTRY
        } catch (e: NumberParseException) {
            DEFAULT_COUNTRY
        }
    }
}
