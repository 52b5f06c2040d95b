/*
 * Takes the page title and URL from the launching intent and hosts a WebViewFragment for that URL
 * in R.id.content.
 */
package fr.belsavel.belsavel.app.ui.screens.others.webview

import android.os.Bundle
import android.view.Menu
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class WebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Carpoolia"
        intent.getStringExtra("title")?.let {
            title = it
        }

        var url = intent.getStringExtra("url")
        // A flash_info_page_name extra overrides any url extra; page "news" gives the second
        // configured server URL followed by "/flash_info/?p=news".
        intent.getStringExtra("flash_info_page_name")?.let {
            url = getAppSettings().getServerUrls()[1] + "/flash_info/?p=" + it
        }

        // After recreation the fragment manager restores the existing fragment, so adding again
        // would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.content, WebViewFragment.newInstance(url)).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }
}
