/*
 * Shows the FAQ screen: sets its title and, only on a fresh start, adds a new FAQFragment to the
 * content container, because after re-creation the fragment manager restores the existing one.
 */
package fr.belsavel.belsavel.app.ui.screens.help.faq.faq

import android.os.Bundle
import android.view.Menu
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R

internal class FAQActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.faq_screen_title)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, FAQFragment.newInstance())
                .commit()
        }
    }

    /**
     * Returns true without adding items, so the options menu stays empty.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

}
