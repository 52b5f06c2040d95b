package app.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A benefit a partner company offers its members (parking, transit pass, mobility package), as
 * shown in the company's list: its kind, texts and icon.
 */
class CompanyListItem(
    val type: ItemType,
    val title: String?,
    val description: String?,
    val iconRes: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeInt(iconRes)
    }

    companion object {
        const val EXTRA_KEY = "extra_company_list_item"

        @JvmField
        val CREATOR: Parcelable.Creator<CompanyListItem> = object : Parcelable.Creator<CompanyListItem> {
            override fun createFromParcel(source: Parcel): CompanyListItem = CompanyListItem(
                ItemType.valueOf(source.readString()!!), source.readString(), source.readString(), source.readInt()
            )

            override fun newArray(size: Int): Array<CompanyListItem?> = arrayOfNulls(size)
        }
    }

    enum class ItemType { parking, transit_pass, mobility_package_real_cost_enabled, mobility_package_real_cost_disabled }
}
