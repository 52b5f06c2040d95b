package app.date

import android.content.Context
import fr.belsavel.belsavel.R

/**
 * Labels of the vehicle values that the API sends as keys: the colour names of R.array.colors and
 * the air-quality classes ("class_0" to "class_5", "class_unclassified").
 */
object LabelFormatter {

    /** An unknown colour key is shown as it is. */
    @JvmStatic
    fun colorLabel(context: Context, color: String?): String = when (color) {
        "white" -> context.getString(R.string.vehicle_color_white)
        "black" -> context.getString(R.string.vehicle_color_black)
        "grey" -> context.getString(R.string.vehicle_color_grey)
        "silver" -> context.getString(R.string.vehicle_color_silver)
        "red" -> context.getString(R.string.vehicle_color_red)
        "blue" -> context.getString(R.string.vehicle_color_blue)
        "green" -> context.getString(R.string.vehicle_color_green)
        "yellow" -> context.getString(R.string.vehicle_color_yellow)
        "orange" -> context.getString(R.string.vehicle_color_orange)
        "brown" -> context.getString(R.string.vehicle_color_brown)
        "beige" -> context.getString(R.string.vehicle_color_beige)
        else -> color ?: ""
    }

    /** No class gives an empty label. */
    @JvmStatic
    fun airQualityLabel(context: Context, airQualityClass: String?): String = when (airQualityClass) {
        null -> ""
        "class_unclassified" -> context.getString(R.string.vehicle_air_quality_unclassified)
        else -> context.getString(R.string.vehicle_air_quality_class, airQualityClass.removePrefix("class_"))
    }

    /** The sticker of the air-quality class, as AirQualityView shows it; no class gives the no-data one. */
    @JvmStatic
    fun airQualityIcon(airQualityClass: String?): Int = when (airQualityClass) {
        "class_0" -> R.drawable.ic_atmo_class_0
        "class_1" -> R.drawable.ic_atmo_class_1
        "class_2" -> R.drawable.ic_atmo_class_2
        "class_3" -> R.drawable.ic_atmo_class_3
        "class_4" -> R.drawable.ic_atmo_class_4
        "class_5" -> R.drawable.ic_atmo_class_5
        else -> R.drawable.ic_atmo_no_data
    }
}
