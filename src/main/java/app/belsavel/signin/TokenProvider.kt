package app.belsavel.signin

import android.os.Parcel
import android.os.Parcelable

/**
 * A sign-in provider: how its button looks, and how its token is obtained (an ID token, or an
 * OpenID Connect authorization on the partner's host that redirects back to [redirectHost]) and
 * sent to the server under [tokenType].
 *
 * Providers hold no state of their own, so a parcel carries only the provider's class.
 */
abstract class TokenProvider : Customization(), Parcelable {
    open val title: String = ""
    open val subtitle: String = ""
    open val foregroundColor: String = "#FFFFFF"
    open val backgroundColor: String = "#000000"
    open val iconRes: Int = 0
    open val logoRes: Int = 0

    open val grantType: String = ""
    open val tokenType: String = ""
    open val redirectHost: String = ""
    open val redirectPath: String = ""
    open val codeParam: String = ""
    open val devHost: String = ""
    open val prodHost: String = ""
    open val authPath: String = ""
    open val scope: String = ""
    open val responseType: String = ""
    open val clientId: String = ""
    open val clientSecret: String = ""

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(javaClass.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TokenProvider> {
            override fun createFromParcel(source: Parcel): TokenProvider =
                Class.forName(source.readString()!!).getDeclaredConstructor().newInstance() as TokenProvider

            override fun newArray(size: Int): Array<TokenProvider?> = arrayOfNulls(size)
        }
    }
}
