/*
 * Binds an editable text field to a FormField, so that every edit writes the field's current text
 * into the FormField's value. setFieldDefinition stores the FormField, sets the title, helper text
 * and keyboard type, and fills in the text. Subclasses extend setFieldDefinition to reshape the
 * value after it has been loaded.
 */
package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import form.FormField

open class BelsavelFormFieldView : BelsavelFormTextField, TextWatcher {
    lateinit var fieldDefinitionBean: FormField

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // With saved state turned off, the framework does not restore old text, so the text comes
        // only from setFieldDefinition.
        editText.isSaveEnabled = false
    }

    override fun onTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun beforeTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(text: Editable?) {
        fieldDefinitionBean.value = text.toString()
    }

    open fun setFieldDefinition(formFieldDefinitionBean: FormField) {
        this.fieldDefinitionBean = formFieldDefinitionBean
        // The listener is added before setText, so the first setText also fires afterTextChanged
        // and writes the same value back into the FormField.
        this.editText.addTextChangedListener(this)
        this.editText.setText(formFieldDefinitionBean.value)
        this.setTitle(formFieldDefinitionBean.title)
        formFieldDefinitionBean.helperText?.let {
            this.setHelperText(it)
        }

        this.editText.imeOptions = EditorInfo.IME_ACTION_DONE
        // Email fields get the email keyboard variation. Every other type gets plain text that
        // capitalises the first letter of each sentence.
        this.editText.inputType = if (formFieldDefinitionBean.type == FormField.FieldType.email) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
    }
}
