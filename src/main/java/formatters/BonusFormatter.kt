package formatters

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * A driver bonus in euros, in the device language ("20 €", "12,50 €"), followed by the driver's
 * name in brackets when there is one.
 */
object BonusFormatter {

    fun format(driverName: String?, bonus: Double): String {
        val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        format.currency = Currency.getInstance("EUR")
        // A whole amount is shown without decimals, like CurrencyFormatter does.
        if (bonus % 1.0 == 0.0) {
            format.minimumFractionDigits = 0
        }
        val amount = format.format(bonus)
        return if (driverName.isNullOrEmpty()) amount else "$amount ($driverName)"
    }
}
