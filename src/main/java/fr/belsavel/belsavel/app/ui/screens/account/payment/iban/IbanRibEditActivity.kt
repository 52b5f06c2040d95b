package fr.belsavel.belsavel.app.ui.screens.account.payment.iban

import android.os.Bundle
import fr.belsavel.belsavel.R
import base.BaseActivity

class IbanRibEditActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.iban_screen_title)

        // Only when not recreated; the saved state already holds the fragment, so adding would
        // duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.content, IbanScreens.newInstance())
                    .commit()
        }
    }
}
