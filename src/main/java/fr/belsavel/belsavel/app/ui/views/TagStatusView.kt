package fr.belsavel.belsavel.app.ui.views

import android.content.Context
import android.util.AttributeSet

import fr.belsavel.belsavel.app.R

import lh.BaseTagView

import model.Challenge

class TagStatusView : BaseTagView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Each known status sets a label and two colours together. Any other status leaves the tag as
     * last styled.
     */
    fun setStatus(stat: Challenge.ChallengeStatus) {
        when (stat) {
            Challenge.ChallengeStatus.ongoing -> {
                applyStyle(
                    R.string.account_challenges_tile_state_ongoing,
                    R.color.text_light,
                    R.color.state_validated
                )
            }
            Challenge.ChallengeStatus.incoming -> {
                applyStyle(
                    R.string.account_challenges_tile_state_coming,
                    R.color.text_light,
                    R.color.state_incoming
                )
            }
            Challenge.ChallengeStatus.finished -> {
                applyStyle(
                    R.string.account_challenges_tile_state_finished,
                    R.color.text_light,
                    R.color.icon_default
                )
            }
            else -> {
            }
        }
    }
}
