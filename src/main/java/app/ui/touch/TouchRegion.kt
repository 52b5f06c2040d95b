package app.ui.touch

import app.geometry.DisplayRect

/**
 * Holds a rectangle together with a set of optional callbacks.
 */
class TouchRegion(
    private val onTap: (() -> Unit)? = null,
    private var rect: DisplayRect = DisplayRect.empty(),
    private var onDoubleTap: (() -> Unit)? = null,
    private var onDragStart: (() -> Unit)? = null,
    private var onDragEnd: (() -> Unit)? = null,
    private var onCancel: (() -> Unit)? = null,
)
