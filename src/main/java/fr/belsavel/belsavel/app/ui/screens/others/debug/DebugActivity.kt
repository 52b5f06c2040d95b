package fr.belsavel.belsavel.app.ui.screens.others.debug

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/**
 * Hosts the debug tools, opened from the debug menu item of the login and sign-up screens.
 */
class DebugActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.menu_debug)

        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, DebugFragment.newInstance())
                .commit()
        }
    }
}
