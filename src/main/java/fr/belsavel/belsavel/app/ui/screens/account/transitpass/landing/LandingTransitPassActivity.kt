package fr.belsavel.belsavel.app.ui.screens.account.transitpass.landing

import android.os.Bundle
import fr.belsavel.belsavel.R
import base.BaseActivity

class LandingTransitPassActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.transit_pass_landing_screen_title)
        // Guarded so recreation restores the existing fragment rather than adding another on top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, LandingTransitPassScreens.newInstance())
                .commit()
        }
    }

}
