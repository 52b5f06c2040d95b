package fr.belsavel.belsavel.app.ui.screens.account.account

import base.BaseFragment

abstract class AccountTabBaseViewFragment : BaseFragment() {

    /**
     * Set by AccountContainerFragment after it logs this tab, and cleared on the next onResume.
     */
    var trackingPending = false

    override fun setupViews() {

    }

    override fun onResume() {
        super.onResume()

        // Skip the page view when AccountContainerFragment has already tracked this tab
        if (isVisible && !trackingPending) {
            analyticsManager.trackScreenView(javaClass.simpleName.replace("Fragment", ""))
        }
        trackingPending = false
    }
}
