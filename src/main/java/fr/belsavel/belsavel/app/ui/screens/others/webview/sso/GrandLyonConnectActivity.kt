/*
 * Wraps GrandLyonConnectFragment. It passes the "url" extra, which may be null, straight to the
 * fragment and overrides the options menu without calling super.
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview.sso

import android.os.Bundle
import android.view.Menu
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R

class GrandLyonConnectActivity : BaseActivity() {

    // ---------------------------------
    // ANDROID METHODS
    // ---------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url: String? = intent.getStringExtra("url")

        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, GrandLyonConnectFragment.newInstance(url))
                    .commit()
        }
    }

    /**
     * Returning true without calling super skips any menu BaseActivity would build, so the menu is
     * allowed to show but holds no items from here.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

}
