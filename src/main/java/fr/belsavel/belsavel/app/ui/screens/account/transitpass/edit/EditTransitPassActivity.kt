package fr.belsavel.belsavel.app.ui.screens.account.transitpass.edit

import android.os.Bundle
import fr.belsavel.belsavel.R
import base.BaseActivity
import transitpass.TransitPassResource

class EditTransitPassActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val transitPassResource: TransitPassResource? = intent.getParcelableExtra("extra_transit_pass_resource_bean")
        // Without the pass extra, neither the title nor the fragment is set.
        if (transitPassResource != null) {
            // Webview passes get a fixed title; others show the pass name.
            title = if (transitPassResource.type == TransitPassResource.type.webview) getString(R.string.transit_pass_edit_screen_title_webview) else transitPassResource.name

            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                        .add(R.id.content, EditTransitPassScreens.newInstance(transitPassResource))
                        .commit()
            }
        }

    }

}
