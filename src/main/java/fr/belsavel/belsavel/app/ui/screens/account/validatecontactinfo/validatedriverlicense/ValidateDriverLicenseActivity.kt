/*
 * Shows the driver-license validation screen by adding a ValidateDriverLicenseFragment to
 * R.id.content under its title.
 */
package fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatedriverlicense

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class ValidateDriverLicenseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.title_validate_driver_license)
        // Skipped on recreation, since the restored fragment is already attached.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, ValidateDriverLicenseFragment.newInstance()).commit()
        }
    }
}
