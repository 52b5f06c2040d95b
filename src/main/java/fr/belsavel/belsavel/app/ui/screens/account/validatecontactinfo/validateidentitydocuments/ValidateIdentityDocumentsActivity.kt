/*
 * Sets a fixed title and adds a ValidateIdentityDocumentsFragment to the content container only on
 * first creation, since after recreation the fragment manager restores it.
 */
package fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validateidentitydocuments

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class ValidateIdentityDocumentsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(2131953966)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.content, ValidateIdentityDocumentsFragment.newInstance())
                .commit()
        }
    }
}
