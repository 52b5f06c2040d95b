/*
 * Turns a form field into a date chooser that opens DateSelectorDialog on touch and hides the
 * keyboard on focus. A confirmed date is kept only if the user is older than a minimum age taken
 * from remote config. The field shows the date in long form, while the FormField value holds a
 * date-only string. Both setActivity and dateUtils must be set before setFieldDefinition, focus or
 * touch, since both are lateinit.
 */
package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.date.DateUtils
import app.date.DeviceUtils
import app.date.ToastUtils
import app.dialog.DateSelectorDialog
import form.FormField
import fr.belsavel.belsavel.R
import listener.DialogListener
import app.remoteconfig.RemoteConfigStore
import java.util.Date

class DatePickerField : BelsavelFormFieldView, View.OnTouchListener, View.OnFocusChangeListener {
    /**
     * Null when no date is chosen or the chosen date was rejected for age.
     */
    private var selectedDate: Date? = null
    /**
     * Read only once, in the constructor.
     */
    private val minimumUserAge: Int
    lateinit var dateUtils: DateUtils
    private lateinit var activity: FragmentActivity

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        editText.setOnTouchListener(this)
        editText.onFocusChangeListener = this
        minimumUserAge =
            RemoteConfigStore.getInstance(context).getInt("minimum_user_age")
    }

    fun setActivity(activity: FragmentActivity) {
        this.activity = activity
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            DeviceUtils.getInstance(activity).hideKeyboard(activity)
        }
    }

    override fun onTouch(v: View?, motionEvent: MotionEvent?): Boolean {
        // Only a finger lift on the inner edit text opens the dialog; a new dialog is built on
        // every such touch.
        if (motionEvent?.action == MotionEvent.ACTION_UP && v?.id == editText.id) {
            val dialog = DateSelectorDialog.newInstance(selectedDate)
            dialog.show(activity.supportFragmentManager, "datePicker")
            dialog.setListener(object : DialogListener {
                override fun onConfirm() {
                    val date = dialog.selectedDate!!
                    // For example, with minimumUserAge 18, a date that makes the user 18 or older
                    // is kept. A later date clears the selection and shows a toast naming the app
                    // and the age.
                    if (dateUtils.isOlderThanYears(date, minimumUserAge)) {
                        selectedDate = date
                    } else {
                        selectedDate = null
                        ToastUtils.style(
                            Toast.makeText(
                                activity,
                                activity.getString(
                                    R.string.date_minimum_user_age_format,
                                    activity.getString(R.string.app_name),
                                    minimumUserAge
                                ),
                                Toast.LENGTH_LONG
                            )
                        ).show()
                    }
                    // Runs in both cases, so a rejected date clears both the shown text and the
                    // FormField value.
                    updateFieldText()
                }
            })
            return false
        }
        // Consuming every other event stops the edit text from handling it itself.
        return true // Ignore all kind of events
    }

    override fun setFieldDefinition(formFieldDefinitionBean: FormField) {
        super.setFieldDefinition(formFieldDefinitionBean)
        // The value loaded by super is parsed here. updateFieldText then replaces the raw text
        // with the long form and rewrites the value in date-only form.
        selectedDate = dateUtils.parse(fieldDefinitionBean.value)
        updateFieldText()
    }

    private fun updateFieldText() {
        editText.setText(dateUtils.formatLongDate(selectedDate))
        fieldDefinitionBean.value = dateUtils.formatDateOnly(selectedDate)
    }
}
