package app.date

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import utils.CountryUtils

/**
 * Turns form text fields into pickers: a field registered here takes no typing, and a tap on it
 * is handed to a listener (which opens an address search, a list screen, ...) or opens a menu of
 * fixed entries.
 */
object AddressPicker {

    interface AddressFieldListener {
        fun onAddressFieldClicked(editText: TextInputEditText)
    }

    interface AddressPickerMenuListener {
        fun onMenuItemSelected(item: MenuItem)
    }

    /**
     * The field keeps no focus and no keyboard; each tap goes to the listener. The activity is
     * the field's host; a finished one gets no more taps.
     */
    @JvmStatic
    fun registerField(activity: Activity?, editText: TextInputEditText, listener: AddressFieldListener) {
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isCursorVisible = false
        editText.setOnClickListener {
            if (activity?.isFinishing == false) {
                listener.onAddressFieldClicked(editText)
            }
        }
    }

    /** Same as [registerField]. */
    @JvmStatic
    fun attachListener(activity: Activity?, editText: TextInputEditText, listener: AddressFieldListener) {
        registerField(activity, editText, listener)
    }

    /**
     * A tap on the field opens a menu of the entries; each item's id is its position in the list
     * and its title the entry's label ((label, icon), value); the icon is a drawable or its id.
     */
    @JvmStatic
    fun registerMenuField(activity: Activity?, context: Context?, editText: TextInputEditText, entries: List<Pair<Pair<String, Any?>, Any?>>, listener: AddressPickerMenuListener) {
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isCursorVisible = false
        editText.setOnClickListener {
            if (activity?.isFinishing != false || context == null) return@setOnClickListener
            val popupMenu = PopupMenu(context, editText)
            entries.forEachIndexed { index, entry ->
                val item = popupMenu.menu.add(0, index, index, entry.first.first)
                when (val icon = entry.first.second) {
                    is Int -> item.setIcon(icon)
                    is Drawable -> item.setIcon(icon)
                }
            }
            popupMenu.setOnMenuItemClickListener { item ->
                listener.onMenuItemSelected(item)
                true
            }
            popupMenu.show()
        }
    }

    /**
     * A typed address field: the layout shows a clear button while the field holds text.
     */
    @JvmStatic
    fun setup(context: Context, textInputLayout: TextInputLayout, editText: TextInputEditText) {
        textInputLayout.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
        editText.isSingleLine = true
    }

    /**
     * A tap on [anchor] opens a menu of the countries (name and calling code); each item's id is
     * its position in the list. The chosen country's flag then shows in [flag].
     */
    @JvmStatic
    fun show(context: Context, flag: ImageView, anchor: View, countries: List<CountryCatalogFactory.Country>, listener: AddressPickerMenuListener) {
        anchor.setOnClickListener {
            val popupMenu = PopupMenu(context, anchor)
            countries.forEachIndexed { index, country ->
                popupMenu.menu.add(0, index, index, "${country.name} (+${country.callingCode})")
            }
            popupMenu.setOnMenuItemClickListener { item ->
                listener.onMenuItemSelected(item)
                flag.setImageResource(CountryUtils.flagResource(context, countries[item.itemId].countryCode()))
                true
            }
            popupMenu.show()
        }
    }
}
