/*
 * Hosts a TransitPassWebFragment for the URL and redirect URI taken from the launching intent. The
 * fragment sets this activity's result when the redirect is reached.
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview.transitpass

import android.os.Bundle
import android.view.Menu
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class TransitPassWebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        val redirectUri = intent.getStringExtra("redirect_uri")
        // This is skipped after recreation, because the restored fragment is already in place.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, TransitPassWebFragment.newInstance(url, redirectUri))
                .commit()
        }
    }

    /**
     * Returns true without adding any menu items here.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }
}
