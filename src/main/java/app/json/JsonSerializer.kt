/*
 * Contract for turning a value of type T into a JSON string using a JsonContext.
 */
package app.json

import app.serialization.JsonContext
import org.json.JSONException

interface JsonSerializer<T> {

    @Throws(JSONException::class)
    fun serialize(context: JsonContext, value: T): String

}
