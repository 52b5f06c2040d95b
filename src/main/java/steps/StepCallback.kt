package steps

/** Told when a step of an animated sequence has finished showing. */
interface StepCallback {
    fun onStepComplete()
}
