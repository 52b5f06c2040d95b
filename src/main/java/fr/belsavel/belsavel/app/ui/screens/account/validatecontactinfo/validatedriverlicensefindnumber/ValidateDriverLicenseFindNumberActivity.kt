/*
 * Sets a fixed title for the driver licence number screen and adds a new fragment to the content
 * container on first creation only.
 */
package fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatedriverlicensefindnumber

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/**
 * Hosts the driver licence number screen in R.id.content.
 */
class ValidateDriverLicenseFindNumberActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(2131953942)
        // Skipped on recreation, because the fragment manager restores the earlier fragment and a
        // second add would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.content,
                ValidateDriverLicenseFindNumberFragment.create()
            ).commit()
        }
    }
}
