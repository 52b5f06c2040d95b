package app.date

import java.util.Locale

object FormatUtils {

    /**
     * A name as shown in a title: trimmed, each word starting with a capital letter (the other
     * letters are kept as written, so acronyms stay). Null gives an empty text.
     */
    @JvmStatic
    fun formatName(name: String?): String =
        name.orEmpty().trim().split(" ").joinToString(" ") { word ->
            word.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        }
}
