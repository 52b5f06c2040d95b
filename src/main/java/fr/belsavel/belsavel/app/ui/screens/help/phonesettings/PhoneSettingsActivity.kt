package fr.belsavel.belsavel.app.ui.screens.help.phonesettings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.date.PhoneSettings
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/**
 * Explains which phone settings the live trip needs (location always allowed, no battery
 * restriction) and opens the app's system settings to change them. Closes itself once the
 * settings are good.
 */
class PhoneSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.phone_settings_title)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val text = TextView(this)
        text.setText(R.string.phone_settings_message)
        layout.addView(text)
        val button = Button(this)
        button.setText(R.string.phone_settings_open)
        button.setOnClickListener {
            startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            )
        }
        layout.addView(button)
        findViewById<android.view.ViewGroup>(R.id.content).addView(layout)
    }

    override fun onResume() {
        super.onResume()
        if (PhoneSettings.isPhoneSettingsGood(this)) {
            finish()
        }
    }
}
