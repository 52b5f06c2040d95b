/*
 * Hosts the FAQ web page. It builds the page address from a remote-config value, adds a language
 * query taken from string resources, and places a FaqWebFragment for that address in the content
 * container.
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview.faq

import android.os.Bundle
import android.view.Menu
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import app.remoteconfig.RemoteConfigStore

class FaqWebActivity : BaseActivity() {

    companion object {
        private const val KEY1_URL = "faq_url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.faq_title)

        val url = RemoteConfigStore.getInstance(this)
            .getString(KEY1_URL) + "?lang=" + getString(R.string.faq_lang)

        // The fragment is added only when there is no saved state. On recreation the fragment
        // manager restores the existing fragment, and adding another would stack a second one on
        // top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, FaqWebFragment.newInstance(url))
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true // We have options menu
    }
}
