package fr.belsavel.belsavel.app.ui.views.ticketchecker

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import fr.belsavel.belsavel.R
import steps.StepCallback

/**
 * One step of the ticket check: a dot that is waiting (0), in progress (1), done (2) or failed (3).
 */
class TicketCheckerStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    var state: Int = STATE_WAITING
        set(value) {
            field = value
            setImageResource(
                when (value) {
                    STATE_IN_PROGRESS -> R.drawable.ticket_checker_status_in_progress
                    STATE_DONE -> R.drawable.ticket_checker_status_done
                    STATE_FAILED -> R.drawable.ticket_checker_status_failed
                    else -> R.drawable.ticket_checker_status_waiting
                }
            )
        }

    init {
        state = STATE_WAITING
    }

    /**
     * Plays the step's pulse, then tells [callback]. Setting another callback cancels the pulse
     * under way, so only the last one is told.
     */
    fun setCallback(callback: StepCallback) {
        animate().cancel()
        scaleX = 1f
        scaleY = 1f
        animate().scaleX(PULSE_SCALE).scaleY(PULSE_SCALE).setDuration(PULSE_DURATION_MS).withEndAction {
            animate().scaleX(1f).scaleY(1f).setDuration(PULSE_DURATION_MS).withEndAction {
                callback.onStepComplete()
            }.start()
        }.start()
    }

    companion object {
        const val STATE_WAITING = 0
        const val STATE_IN_PROGRESS = 1
        const val STATE_DONE = 2
        const val STATE_FAILED = 3
        private const val PULSE_SCALE = 1.3f
        private const val PULSE_DURATION_MS = 300L
    }
}
