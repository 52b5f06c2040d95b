/*
 * TimerTask that asks the hub view model to refresh its matches, running on the Timer's thread.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.hub

import java.util.TimerTask

class RefreshTask constructor(private val fragment: HubFragment): TimerTask() {

    override fun run() {
        fragment.hubViewModel.refreshMatches()
    }
}
