/*
 * Hosts the document signature page. It is titled from a string resource, and the address from the
 * intent's "url" extra is passed to a ZalrifenFragment.
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview.signature

import android.os.Bundle
import android.view.Menu
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class ZalrifenActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set title
        setTitle(R.string.ic_cee_zalrifen_title)

        val url = intent.getStringExtra("url")
        // Only on first creation, so a recreated activity keeps the single fragment that is
        // restored.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, ZalrifenFragment.newInstance(url))
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true // We have options menu
    }
}
