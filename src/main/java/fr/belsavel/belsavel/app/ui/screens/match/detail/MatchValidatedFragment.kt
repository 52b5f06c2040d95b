/*
 * Shows a validated match on the shared detail screen: a check-mark status, the amount for the
 * user's role in the match currency, and one button that starts the carpool. The fragment injects
 * itself through its own component so currencyFormatter is set before the header is bound. A tap
 * on the primary button posts the start action through the shared view model, which stores and
 * broadcasts the returned match.
 */
package fr.belsavel.belsavel.app.ui.screens.match.detail

import android.os.Bundle
import app.date.CurrencyFormatter
import fr.belsavel.belsavel.R
import match.MatchBean

/**
 * Screen of a validated match: the pickup time and the price, and the button that starts the
 * carpool (the host then shows the copilot).
 */
class MatchValidatedFragment : MatchBaseFragment() {

    lateinit var currencyFormatter: CurrencyFormatter

    /**
     * Keeps the override idempotent: inject() may be called more than once per instance, and the
     * component injects it only on the first call.
     */
    private var validatedInjected = false

    override fun inject() {
        if (!validatedInjected) {
            validatedInjected = true
            (generatedComponent() as MatchValidatedFragment_GeneratedInjector).injectMatchValidatedFragment(this)
        }
    }

    companion object {
        fun newInstance(matchId: String?, comeFrom: String?): MatchValidatedFragment =
            MatchValidatedFragment().also {
                it.arguments = Bundle().apply {
                    putString("extra_match_id", matchId)
                    putString("come_from", comeFrom)
                }
            }
    }

    override fun getStatusIconRes(matchBean: MatchBean): Int = R.drawable.ic_button_correct

    override fun getStatusText(matchBean: MatchBean): String = getString(R.string.match_validated_status)

    /** The driver sees what the carpool earns, the passenger what it costs. */
    override fun bindMatchHeader(matchBean: MatchBean) {
        super.bindMatchHeader(matchBean)
        // getString needs an attached fragment, so nothing on the header changes unless it is
        // added.
        if (isAdded) {
            // A NaN amount means there is none to show and the line keeps its previous text. E.g.
            // a passenger whose passengerPrice is 12.5 sees 12.5 formatted in matchBean.currency.
            val amount = if (matchBean.role == MatchBean.MatchRole.driver) matchBean.driverBenefit else matchBean.passengerPrice
            if (!amount.isNaN()) {
                viewBinding.secondaryInfoTextView.text = currencyFormatter.format(matchBean.currency, amount)
            }
            viewBinding.primaryActionButton.text = getString(R.string.match_validated_start)
            // Only one action remains for a validated match, so the secondary button is removed
            // from the layout.
            viewBinding.secondaryActionButton.visibility = android.view.View.GONE
        }
    }

    override fun onClick(v: android.view.View) {
        super.onClick(v)
        if (v.id == viewBinding.primaryActionButton.id) {
            // super.onClick handles the base's own clicks first; here the primary button sends
            // start with no extra params.
            getMatchViewModel().sendMatchAction(MatchBean.MatchAction.start, null)
        }
    }
}
