package utils

import java.text.Normalizer
import java.util.Locale

object StringNormalizer {

    private val diacritics = Regex("\\p{Mn}+")

    /**
     * Lower case without accents, so "Crème" matches "creme".
     */
    @JvmStatic
    fun normalize(text: String?): String {
        return diacritics.replace(Normalizer.normalize(text.orEmpty(), Normalizer.Form.NFD), "").lowercase(Locale.ROOT)
    }
}
