package transitpass

import android.os.Parcel
import android.os.Parcelable
import form.FormField
import org.json.JSONArray

/**
 * A transit network whose pass the user can link: its name, picture and tile colour, and how the
 * pass is linked ([authMethod]): by a form of [requiredFields], or in a web view. Constant names of
 * [AuthMethod] are the API's values.
 */
class TransitPassResource() : Parcelable {
    var uuid: String? = null
    var name: String? = null
    var pictureLargeUrl: String? = null
    var tileColor: String? = null
    var authMethod: AuthMethod = AuthMethod.form
    var requiredFields: MutableList<FormField> = mutableListOf()
    var webviewUrl: String? = null
    var webviewRedirectUri: String? = null
    var hasFreePricingOffer: Boolean = false
    var isConnexionAuto: Boolean = false

    constructor(source: Parcel) : this() {
        uuid = source.readString()
        name = source.readString()
        pictureLargeUrl = source.readString()
        tileColor = source.readString()
        authMethod = AuthMethod.valueOf(source.readString()!!)
        source.readTypedList(requiredFields, FormField.CREATOR)
        webviewUrl = source.readString()
        webviewRedirectUri = source.readString()
        hasFreePricingOffer = source.readInt() == 1
        isConnexionAuto = source.readInt() == 1
    }

    /** The required fields in the server's JSON form, as stored in the local table. */
    fun requiredFieldsJson(): String = JSONArray(requiredFields.map { it.toJson() }).toString()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeString(name)
        dest.writeString(pictureLargeUrl)
        dest.writeString(tileColor)
        dest.writeString(authMethod.name)
        dest.writeTypedList(requiredFields)
        dest.writeString(webviewUrl)
        dest.writeString(webviewRedirectUri)
        dest.writeInt(if (hasFreePricingOffer) 1 else 0)
        dest.writeInt(if (isConnexionAuto) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TransitPassResource> = object : Parcelable.Creator<TransitPassResource> {
            override fun createFromParcel(source: Parcel): TransitPassResource = TransitPassResource(source)

            override fun newArray(size: Int): Array<TransitPassResource?> = arrayOfNulls(size)
        }

        /** Reads the JSON text of an array of field definitions. */
        fun parseRequiredFields(json: String): MutableList<FormField> {
            val array = JSONArray(json)
            return MutableList(array.length()) { FormField.fromJson(array.getJSONObject(it)) }
        }
    }

    enum class AuthMethod { form, webview }
}
