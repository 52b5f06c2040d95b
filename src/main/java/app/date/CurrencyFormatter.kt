package app.date

import java.text.NumberFormat
import java.util.Currency

/**
 * Money amounts in the app language, such as "12,50 €" in French or "€12.50" in English.
 */
class CurrencyFormatter(private val languageUtils: LanguageUtils) {

    /**
     * A whole amount is shown without decimals, so "5 €" rather than "5,00 €".
     */
    fun format(currency: String, amount: Number): String {
        val format = NumberFormat.getCurrencyInstance(languageUtils.getLocale())
        format.currency = Currency.getInstance(currency)
        if (amount.toDouble() % 1.0 == 0.0) {
            format.minimumFractionDigits = 0
        }
        return format.format(amount.toDouble())
    }
}
