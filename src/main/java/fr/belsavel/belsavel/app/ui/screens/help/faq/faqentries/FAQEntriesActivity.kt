/*
 * Shows the entries of one FAQ category: the category read from the launch intent supplies the
 * title and is handed to a new FAQEntriesFragment, which is added only on a fresh start.
 */
package fr.belsavel.belsavel.app.ui.screens.help.faq.faqentries

import android.os.Bundle
import android.view.Menu
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R
import model.FaqCategory

internal class FAQEntriesActivity : BaseActivity() {

    /**
     * The slide animation is set after super.finish() so that it applies to the exit of this
     * screen.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The payload may be null; then the title is left unchanged and null is still passed to
        // the fragment.
        val payload = intent.getParcelableExtra<FaqCategory>(FaqCategory.EXTRA_CATEGORY)
        payload?.let {
            setTitle(it.title)
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.content, FAQEntriesFragment.newInstance(payload))
                    .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

}
