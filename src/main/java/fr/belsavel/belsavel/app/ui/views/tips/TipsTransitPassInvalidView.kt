/*
 * TipsView variant warning that a transit pass is not valid: setContent puts a fixed description
 * and loads an image from a URL, display sends one analytics event, and both buttons send a second
 * event told apart by an action property. Every resource getter returns a value, giving a status
 * icon, background and both button labels.
 */
package fr.belsavel.belsavel.app.ui.views.tips

import android.content.Context
import android.util.AttributeSet

import fr.belsavel.belsavel.R

import org.json.JSONObject


class TipsTransitPassInvalidView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    TipsView(context, attrs) {

    init {
        // Attaching the binding's root makes its layout this view's content.
        addView(binding.root)
    }

    //
    // LIFECYCLE
    //

    override fun onDisplayed() {
        analyticsManager.trackActionEvent("tips_invalid_transit_pass_displayed")
    }

    //
    // ACTIONS
    //

    fun setContent(url: String?) {
        // The description is the same fixed resource whatever URL is given.
        binding.descriptionText.text = context.getString(R.string.transit_pass_not_valid_tile_desc)
        // The URL may be null and is handed unchanged to imageManager.
        imageManager.loadImage(url, binding.imageView)
    }

    override fun onAcceptClicked() {
        // Accept and close share this event name, so the action value, confirm here, is what
        // separates them.
        analyticsManager.trackActionEvent("tips_invalid_transit_pass_clicked", JSONObject().apply {
            put("action", "confirm")
        })
    }

    override fun onCloseClicked() {
        // Same event name as accept, with dismiss as the action.
        analyticsManager.trackActionEvent("tips_invalid_transit_pass_clicked", JSONObject().apply {
            put("action", "dismiss")
        })
    }

    //
    // UI COMPONENTS
    //

    override fun getStatusImage(): Int? {
        return R.drawable.ic_invalid
    }

    override fun getBackgroundImage(): Int? {
        return R.drawable.bkg_transit_pass_tips
    }

    override fun getAcceptTipsText(): Int? {
        return R.string.transit_pass_not_valid_tile_action_verify
    }

    override fun getCloseTipsText(): Int? {
        return R.string.generic_action_close
    }
}
