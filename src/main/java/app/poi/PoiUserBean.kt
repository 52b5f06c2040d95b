/*
 * A PoiBean for a user's saved place, adding a place kind and a match-invite flag. Both extra
 * values are parceled after the inherited fields, kind first and then the flag, and readFromParcel
 * must read them in that order.
 */
package app.poi

import android.os.Parcel
import android.os.Parcelable

class PoiUserBean() : PoiBean(), Parcelable {

    /**
     * Null when the kind is not known, and it round-trips through the parcel as null.
     */
    var kind: PlaceKind? = null

    var isFromMatchInvite: Boolean = false

    constructor(source: Parcel) : this() {
        readFromParcel(source)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun readFromParcel(source: Parcel) {
        super.readFromParcel(source)
        // readValue restores whatever writeValue tagged, including null, so an unset kind comes
        // back as null.
        kind = source.readValue(PlaceKind::class.java.classLoader) as PlaceKind?
        isFromMatchInvite = source.readInt() == 1
    }

    override fun toString(): String {
        return "PoiUserBean(id=$id, name=$name, position=$position, " +
                "accuracy=$accuracy, kind=$kind, description=$description, isFromMatchInvite=$isFromMatchInvite)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeValue(kind)
        // The boolean is stored as an int, 1 for true and 0 for false; readFromParcel treats only
        // 1 as true.
        dest.writeInt(if (isFromMatchInvite) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PoiUserBean> = object : Parcelable.Creator<PoiUserBean> {
            override fun createFromParcel(source: Parcel): PoiUserBean {
                return PoiUserBean(source)
            }

            override fun newArray(size: Int): Array<PoiUserBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The constant names are lower case, and toString prints them in that form for kind.
     */
    enum class PlaceKind {
        home,
        work,
        other,
        unknown
    }
}
