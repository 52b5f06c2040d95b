/*
 * TipsView variant that shows a driver's mentoring bonus: the caller fills the description through
 * setDriverBonus, display and accept each send one analytics event, and closing does nothing here.
 * Of the resource getters, only the accept label returns a value; the status image, background and
 * close label all return null.
 */
package fr.belsavel.belsavel.app.ui.views.tips

import android.content.Context
import android.util.AttributeSet

import fr.belsavel.belsavel.R

import formatters.BonusFormatter


class TipsMentoringView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    TipsView(context, attrs) {

    init {
        // The binding's root is attached as a child here, so the layout it holds is what this view
        // displays.
        addView(binding.root)
    }

    //
    // LIFECYCLE
    //

    override fun onDisplayed() {
        analyticsManager.trackActionEvent("tips_bonus_mentor_displayed")
    }

    //
    // ACTIONS
    //

    fun setDriverBonus(bonus: Double, driverName: String?) {
        // The driver name may be null and is passed unchanged, with the bonus, to BonusFormatter,
        // whose result fills the string resource's placeholder.
        binding.descriptionText.text =
            context.getString(
                R.string.mentor_incentive_tile_driver_bonus_desc,
                BonusFormatter.format(driverName, bonus)
            )
    }

    override fun onAcceptClicked() {
        analyticsManager.trackActionEvent("tips_bonus_mentor_clicked")
    }

    override fun onCloseClicked() {
        // Nothing for now
    }

    //
    // UI COMPONENTS
    //

    override fun getStatusImage(): Int? {
        return null
    }

    override fun getBackgroundImage(): Int? {
        return null
    }

    override fun getCloseTipsText(): Int? {
        return null
    }

    override fun getAcceptTipsText(): Int? {
        return R.string.generic_action_understood
    }
}
