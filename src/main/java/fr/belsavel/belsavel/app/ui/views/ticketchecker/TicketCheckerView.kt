package fr.belsavel.belsavel.app.ui.views.ticketchecker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.TicketCheckerBinding
import steps.StepCallback

/**
 * The three steps of the ticket check: the passenger's position, the driver's position and the
 * check of the ride. Each is set with [setStates] and told apart by its number, 1 to 3.
 */
class TicketCheckerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = TicketCheckerBinding.inflate(LayoutInflater.from(context), this, true)

    /** The return of the whole view to its first look, after a reset of the steps. */
    val completion = Completion()

    /** The states of steps 1 to 3, in order (see [TicketCheckerStatusView.state]). */
    fun setStates(states: IntArray) {
        binding.firstStatus.state = states[0]
        binding.secondStatus.state = states[1]
        binding.thirdStatus.state = states[2]
    }

    fun getStep(step: Int): TicketCheckerStatusView = when (step) {
        1 -> binding.firstStatus
        2 -> binding.secondStatus
        else -> binding.thirdStatus
    }

    inner class Completion {
        /** Fades the steps out and in again, then tells [callback]. */
        fun setCallback(callback: StepCallback) {
            val container = binding.container
            container.animate().cancel()
            container.animate().alpha(0f).setDuration(FADE_DURATION_MS).withEndAction {
                container.animate().alpha(1f).setDuration(FADE_DURATION_MS).withEndAction {
                    callback.onStepComplete()
                }.start()
            }.start()
        }
    }

    private companion object {
        const val FADE_DURATION_MS = 250L
    }
}
