package hub

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The hub list animator: the default one, without the cross-fade on changed rows, so a rebound
 * row does not blink.
 */
class HubItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
