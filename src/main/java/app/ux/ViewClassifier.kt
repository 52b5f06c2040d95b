/*
 * Assigns a numeric type, and where possible a name, to a UxCamView. It tests the wrapped Android
 * view against known widget classes in a fixed order and stops at the first match. Containers take
 * the first TextView text found within three levels below them. The order matters because many of
 * these widget classes extend one another.
 */
package app.ux

import android.graphics.Rect
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.TimePicker
import app.service.ServiceLocator
import app.ux.model.UxCamView
import app.ux.util.ViewInspector
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ViewClassifier {

    /**
     * Sets the type of [uxCamView] from the kind of [view] and, where one is found, its name.
     */
    fun classifyView(view: View, uxCamView: UxCamView) {
        // hasClass runs before the is-check so that the Material button class is only referenced
        // when it is on the classpath.
        if (ViewInspector.hasClass("com.google.android.material.floatingactionbutton.FloatingActionButton")) {
            if (view is FloatingActionButton) {
                uxCamView.viewType = 1 // button
                return
            }
        }
        if (ViewInspector.hasClass("com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton")) {
            if (view is ExtendedFloatingActionButton) {
                uxCamView.viewType = 1 // button
                return
            }
        }
        val isButton = view is Button
        // A Button with text "Pay" gets type 1 and name "Pay". An ImageButton or an action menu
        // item view gets type 1 with its name left as it was.
        if (isButton || view is ImageButton || view.javaClass.name.contains("ActionMenuItemView")) {
            // CompoundButton extends Button, so checkboxes and switches are excluded here and
            // reach the type 3 branch below.
            if (view !is CompoundButton) {
                if (isButton) {
                    val button = view as Button
                    uxCamView.viewName = button.text.toString()
                }
                uxCamView.viewType = 1 // button
                return
            }
        }
        // EditText extends TextView, so this check must come before the TextView check. A missing
        // hint yields an empty name.
        if (view is EditText) {
            val hint = view.hint
            val hintString = hint?.toString() ?: ""
            uxCamView.viewType = 2 // text field
            uxCamView.viewName = hintString
            return
        }
        if (view is CompoundButton) {
            val text = view.text.toString()
            uxCamView.viewType = 3 // switch
            uxCamView.viewName = text
            return
        }
        if (view is SeekBar) {
            uxCamView.viewType = 4 // slider
            return
        }
        if (view is ImageView) {
            uxCamView.viewType = 12 // image
            return
        }
        // DatePicker and TimePicker are ViewGroups, so they are tested before the ViewGroup
        // branch.
        if (view is DatePicker) {
            uxCamView.viewType = 10 // date picker
            return
        }
        if (view is TimePicker) {
            uxCamView.viewType = 11 // time picker
            return
        }
        if (view is Menu || view is MenuItem) {
            uxCamView.viewType = 13 // menu item
            return
        }
        if (view is ViewGroup) {
            val viewGroup = view
            val leafComponents: ArrayList<UxCamView> = ArrayList()
            collectLeafViews(viewGroup, leafComponents)
            assignViewName(
                viewGroup,
                uxCamView,
                0
            ) // If there is a TextView show its value instead
            // A temporary UxCamView with an empty Rect is built only to ask whether the group is
            // scrollable. That answer picks list (6) over view (5).
            val accessMarker = UxCamView(view, Rect())
            if (accessMarker.isScrollable()) {
                uxCamView.viewType = 6 // list
            } else {
                uxCamView.viewType = 5 // view
            }
            return
        }
        if (view is TextView) {
            val textView = view
            val text = textView.text.toString()
            uxCamView.viewType = 7 // text view
            uxCamView.viewName = text
            return
        }
        uxCamView.viewType = -1
    }

    companion object {
        /**
         * Scans children in order, descends into nested groups, and takes the first TextView's
         * text only while viewName is still empty. Depth starts at 0, so groups at depths 0, 1 and
         * 2 are scanned.
         */
        private fun assignViewName(viewGroup: ViewGroup, uxCamView: UxCamView, depth: Int) {
            if (depth == 3) {
                return
            }
            val childCount = viewGroup.childCount
            for (i in 0 until childCount) {
                val child = viewGroup.getChildAt(i)
                // The first child the tracker reports as ignored ends the scan of this group, so
                // later siblings are skipped. A parent level still continues its own loop.
                val isIgnored = ServiceLocator.current.tracker?.isIgnored(child)!!
                if (isIgnored) {
                    return
                }
                if (child is TextView) {
                    if (uxCamView.viewName.isEmpty()) {
                        uxCamView.viewName = child.text.toString()
                        return
                    }
                } else if (child is ViewGroup) {
                    assignViewName(child, uxCamView, depth + 1)
                }
            }
        }

        /**
         * Walks the whole subtree with no depth limit and appends a UxCamView with an empty Rect
         * for every view that is not a group.
         */
        private fun collectLeafViews(
            viewGroup: ViewGroup,
            children: ArrayList<UxCamView>
        ) {
            val childCount = viewGroup.childCount
            for (i in 0 until childCount) {
                val child = viewGroup.getChildAt(i)
                if (child is ViewGroup) {
                    collectLeafViews(child, children)
                } else {
                    val assistBounds = Rect()
                    children.add(UxCamView(child, assistBounds))
                }
            }
        }
    }
}
