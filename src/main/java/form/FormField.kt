package form

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * A field the server asks the user to fill (on a transit pass or identity form): its key
 * [name], the [title] and optional [helperText] shown, its [type], and the [value] typed in.
 * Constant names of [FieldType] are the API's values.
 */
class FormField() : Parcelable {
    var name: String = ""
    var title: String? = null
    var helperText: String? = null
    var type: FieldType = FieldType.text
    var value: String? = null

    constructor(name: String, title: String?, helperText: String?, type: FieldType) : this() {
        this.name = name
        this.title = title
        this.helperText = helperText
        this.type = type
    }

    constructor(source: Parcel) : this() {
        name = source.readString()!!
        title = source.readString()
        helperText = source.readString()
        type = FieldType.valueOf(source.readString()!!)
        value = source.readString()
    }

    /** The definition in the server's form, without the value. */
    fun toJson(): JSONObject = JSONObject()
        .put("name", name)
        .put("title", title)
        .put("helper_text", helperText)
        .put("type", type.name)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(title)
        dest.writeString(helperText)
        dest.writeString(type.name)
        dest.writeString(value)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FormField> = object : Parcelable.Creator<FormField> {
            override fun createFromParcel(source: Parcel): FormField = FormField(source)

            override fun newArray(size: Int): Array<FormField?> = arrayOfNulls(size)
        }

        /** Reads a field definition: name and type are required, an unknown type throws. */
        fun fromJson(json: JSONObject): FormField = FormField().apply {
            name = json.getString("name")
            title = if (json.isNull("title")) null else json.optString("title").ifEmpty { null }
            helperText = if (json.isNull("helper_text")) null else json.optString("helper_text")
            type = FieldType.valueOf(json.getString("type"))
        }
    }

    enum class FieldType { text, email, date, picture }
}
