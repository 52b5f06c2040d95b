package app.date

import android.content.Context
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

/**
 * The countries a phone number can be entered for: every region that libphonenumber knows, named
 * in the app's language and sorted by that name.
 */
object CountryCatalogFactory {

    /** A country of the phone field's picker: its region code ("FR"), name and calling code. */
    class Country(private val code: String, val name: String, val callingCode: Int) {
        fun countryCode(): String = code
    }

    @JvmStatic
    fun create(context: Context, languageUtils: LanguageUtils): List<Country> {
        val locale = languageUtils.getLocale()
        val util = PhoneNumberUtil.getInstance()
        return util.supportedRegions
            .map { Country(it, Locale("", it).getDisplayCountry(locale), util.getCountryCodeForRegion(it)) }
            .sortedBy { it.name }
    }
}
