package app.events

import org.json.JSONException

/**
 * Serializes a value to json.
 */
interface JsonSerializer<T> {
    /**
     * Serializes the value to a JSON string.
     *
     * @param value the value to serialize.
     * @return a JSON string representation of [value].
     * @throws JSONException if there is a problem during serialization.
     */
    @Throws(JSONException::class)
    fun serialize(value: T): String?
}
