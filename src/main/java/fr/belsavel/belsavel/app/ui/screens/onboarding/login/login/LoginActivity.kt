/*
 * Hosts the login screen: the activity sets its title, places one LoginFragment in the
 * R.id.content container and handles the debug menu item.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.login

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.others.debug.DebugActivity

class LoginActivity : fr.belsavel.belsavel.app.ui.BaseActivity() {
    val isDrawerEnabled: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.login_title)

        // Adds the fragment only on first creation. After a configuration change the fragment
        // manager restores the existing LoginFragment, so adding another here would stack a second
        // copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, LoginFragment.newInstance())
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The debug item opens DebugActivity and returns true to consume the selection. Any other item
     * goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_debug -> {
                startActivity(Intent(this, DebugActivity::class.java))
                true
            }
            else ->
                super.onOptionsItemSelected(item)
        }
}
