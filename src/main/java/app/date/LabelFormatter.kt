package app.date

import android.content.Context
import fr.belsavel.belsavel.R

/**
 * Labels of the vehicle values that the API sends as keys: the colours of R.array.colors ("#rrggbb") and
 * the air-quality classes ("class_0" to "class_5", "class_unclassified").
 */
object LabelFormatter {

    /** An unknown colour key is shown as it is. */
    @JvmStatic
    fun colorLabel(context: Context, color: String?): String = when (color) {
        "#ffffff" -> context.getString(R.string.vehicle_color_white)
        "#000000" -> context.getString(R.string.vehicle_color_black)
        "#808080" -> context.getString(R.string.vehicle_color_grey)
        "#c0c0c0" -> context.getString(R.string.vehicle_color_silver)
        "#ff0000" -> context.getString(R.string.vehicle_color_red)
        "#0000ff" -> context.getString(R.string.vehicle_color_blue)
        "#008000" -> context.getString(R.string.vehicle_color_green)
        "#ffff00" -> context.getString(R.string.vehicle_color_yellow)
        "#ffa500" -> context.getString(R.string.vehicle_color_orange)
        "#8b4513" -> context.getString(R.string.vehicle_color_brown)
        "#f5f5dc" -> context.getString(R.string.vehicle_color_beige)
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
