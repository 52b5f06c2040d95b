package app.date

import android.app.Application
import android.content.Context
import java.util.Locale

/**
 * The app language: the one saved in the settings when the user picked one, else the device's.
 */
class LanguageUtils(application: Application) {

    enum class Language(val code: String) {
        DANISH("da"),
        EUSKARA("eu"),
        SPANISH("es"),
    }

    private val preferences = application.getSharedPreferences("belsavel_language", Context.MODE_PRIVATE)

    /**
     * Null until the user picks a language; the device language applies then.
     */
    val savedLanguage: String?
        get() = preferences.getString("language", null)

    /**
     * Two-letter code, such as "fr" or "da".
     */
    fun getLanguage(): String = savedLanguage ?: Locale.getDefault().language

    fun getLocale(): Locale = savedLanguage?.let { Locale(it) } ?: Locale.getDefault()

    /**
     * Value for an Accept-Language header, such as "fr-FR".
     */
    fun getAcceptLanguage(): String = getLocale().toLanguageTag()

    /**
     * Keeps the language the user picked, by its two-letter code.
     */
    fun saveLanguage(code: String) = preferences.edit().putString("language", code).apply()
}
