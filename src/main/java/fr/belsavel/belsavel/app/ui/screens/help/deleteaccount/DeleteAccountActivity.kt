/*
 * Hosts account deletion: it adds the DeleteAccountScreens fragment on first creation and
 * overrides the options menu without inflating any items.
 */
package fr.belsavel.belsavel.app.ui.screens.help.deleteaccount

import android.os.Bundle
import android.view.Menu
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class DeleteAccountActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.delete_account_screen_title)

        // Without braces, this if still covers the whole chained transaction, which is a single
        // statement.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction()
                .add(R.id.content, DeleteAccountScreens.newInstance())
                .commit()
    }

    /**
     * The superclass implementation is not called, so any items BaseActivity would add are
     * skipped, and returning true still lets the menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

}
