package fr.belsavel.belsavel.app.ui.screens.account.partners.company.createcompany

import android.os.Bundle
import fr.belsavel.belsavel.R
import base.BaseActivity

class CreateCompanyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.create_company_screen_title)

        // The company name extra is required; the cast throws if it is missing.
        val companyName = intent.getStringExtra("extra_company_name") as String

        // Added only on first creation to avoid duplicates.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, CreateCompanyScreens.newInstance(companyName))
                .commit()
        }
    }

}
