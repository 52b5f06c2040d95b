/*
 * Phone number form field: it inflates its own layout, reads a title and keyboard action from XML
 * attributes, and pairs the text input with a country flag picker. The selected country code is
 * first taken from remote config during construction. It then changes when the user picks a
 * country from the menu, or when setPhoneNumber works it out from a number. The number is read
 * back as the raw text shown in the input.
 */
package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import com.google.i18n.phonenumbers.NumberParseException
import app.ui.binding.FormPhoneLayoutBinding
import fr.belsavel.belsavel.app.ui.views.EditTextKeyboardEvents
import javax.inject.Inject
import app.remoteconfig.RemoteConfigStore
import app.date.AddressPicker
import app.date.CountryCatalogFactory
import utils.CountryUtils
import app.date.LanguageUtils
import app.date.PhoneNumberUtils
import fr.belsavel.belsavel.R.styleable as Styleable

class BelsavelFormPhone(
        context: Context,
        attrs: AttributeSet?
) : AbstractBelsavelFormPhone(context, attrs) {

    private val binding = FormPhoneLayoutBinding.inflate(LayoutInflater.from(context), this, false)
    /**
     * Assigned inside initFlagPicker during init, so it is set once construction finishes.
     */
    lateinit var selectedCountryCode: String

    @Inject
    lateinit var languageUtils: LanguageUtils

    val editText: EditTextKeyboardEvents
        get() = binding.phoneNumberEditText

    init {
        context.theme.obtainStyledAttributes(attrs, Styleable.BelsavelFormPhone, 0, 0).run {
            try {
                // The label is shown only when fieldTitle is given; otherwise the layout's own
                // visibility stays.
                val labelString = getString(Styleable.BelsavelFormPhone_fieldTitle)
                if (labelString != null) {
                    binding.label.text = labelString
                    binding.label.visibility = View.VISIBLE
                }
                // The attribute value is used as an index into ImeOption.all(); when the attribute
                // is absent, 0 picks the first option.
                val imeStr = getInt(Styleable.BelsavelFormPhone_fieldImeOption, 0)
                editText.imeOptions = when (BelsavelFormTextField.ImeOption.all()[imeStr]) {
                    BelsavelFormTextField.ImeOption.next -> EditorInfo.IME_ACTION_NEXT
                    BelsavelFormTextField.ImeOption.done -> EditorInfo.IME_ACTION_DONE
                }
            } finally {
                recycle()
            }
        }
        // The binding was inflated with attachToParent false, so its root must be added here
        // before the picker touches its views.
        addView(binding.root)
        initFlagPicker()

        // On focus the cursor jumps to the end of the current text.
        editText.onFocusChangeListener = OnFocusChangeListener { _, hasFocus: Boolean ->
            if (hasFocus && editText.text?.isNotEmpty() != null) {
                editText.setSelection(editText.length())
            }
        }
    }

    private fun initFlagPicker() {
        // Country of choice
        val countries = CountryCatalogFactory.create(context, languageUtils)

        // Initialize Picker
        AddressPicker.show(context, binding.flag, binding.flagLayout, countries,
                object : AddressPicker.AddressPickerMenuListener {
                    override fun onMenuItemSelected(menuItem: MenuItem) {
                        // The menu item id is used as the index into countries, so items must be
                        // created with ids matching list positions.
                        selectedCountryCode = countries[menuItem.itemId].countryCode() as String
                    }
                }
        )

        // The default country comes from the "detected_country" remote config value until the user
        // or setPhoneNumber replaces it.
        selectedCountryCode = RemoteConfigStore.getInstance(context).getString("detected_country")
        binding.flag.setImageResource(CountryUtils.flagResource(context, selectedCountryCode))
    }

    /**
     * Returns the text exactly as shown, including any formatting added by setPhoneNumber.
     */
    val phoneNumber: String get() {
        return editText.text.toString()
    }

    fun setPhoneNumber(phoneNumber: String) {
        // The country and flag are updated before the text, and they stay updated even if
        // formatting fails.
        selectedCountryCode = CountryUtils.countryCodeOf(phoneNumber)
        binding.flag.setImageResource(CountryUtils.flagResource(context, selectedCountryCode))
        try {
            editText.setText(PhoneNumberUtils.formatNumber(phoneNumber))
        } catch (e: NumberParseException) {
            editText.setText(phoneNumber)
        }
    }
}
