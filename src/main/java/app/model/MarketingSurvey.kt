package app.model

import org.json.JSONArray
import org.json.JSONObject

/**
 * One answer of the marketing survey ("how did you hear of us?"): its [name] sent back to the
 * server, the [displayedText] shown, and the finer answers it opens, if any.
 */
class MarketingSurvey(
    val name: String,
    val displayedText: String,
    val subcategories: List<MarketingSurvey>
) {
    /** The subcategories in the server's JSON form, as stored in the local table. */
    val subcategoriesJsonArray: String
        get() = JSONArray(subcategories.map { it.toJson() }).toString()

    private fun toJson(): JSONObject = JSONObject()
        .put("name", name)
        .put("displayed_text", displayedText)
        .put("subcategories", JSONArray(subcategories.map { it.toJson() }))

    companion object {
        /**
         * Reads an array of answers: objects with name, displayed_text and an optional
         * subcategories array of the same form. Throws JSONException for a malformed array.
         */
        fun fromJsonArray(json: String): List<MarketingSurvey> = parseArray(JSONArray(json))

        private fun parseArray(array: JSONArray): List<MarketingSurvey> = (0 until array.length()).map { i ->
            val item = array.getJSONObject(i)
            MarketingSurvey(
                item.getString("name"),
                item.getString("displayed_text"),
                item.optJSONArray("subcategories")?.let { parseArray(it) } ?: emptyList()
            )
        }
    }

    /** Reads the survey the API sends: the array of its top-level answers. */
    object SurveyParser {
        fun parse(body: String): List<MarketingSurvey> = fromJsonArray(body)
    }
}
