/*
 * Forwards RecyclerView scrolling to HubFragment. Each scroll delta drives onFlingScroll to hide
 * or show the instant ride button, and settling at the bottom brings the button back. The top
 * shadow is shown once the first row is no longer fully visible.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.hub

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollListener(
    private val manager: LinearLayoutManager,
    private val fragment: HubFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (!rv.canScrollVertically(1)) {
                fragment.onScrolledToEnd()
            }
        }
        super.onScrollStateChanged(rv, newState)
    }

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        // findFirstVisibleItemPosition returns -1 on an empty list, which keeps the shadow hidden.
        if (this.manager.findFirstVisibleItemPosition() >= 0 && this.manager.findFirstCompletelyVisibleItemPosition() != 0) {
            fragment.requireBinding().topShadow.visibility = View.VISIBLE
        } else {
            fragment.requireBinding().topShadow.visibility = View.GONE
        }
        fragment.onFlingScroll(dy)
    }
}
