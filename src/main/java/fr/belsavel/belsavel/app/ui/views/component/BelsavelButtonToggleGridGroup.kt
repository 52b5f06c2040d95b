package fr.belsavel.belsavel.app.ui.views.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.get
import com.google.android.material.button.MaterialButtonToggleGroup
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.R.styleable as Styleable

/**
 * Lays toggles out in rows of toggleCountPerGroup buttons, one BelsavelButtonToggleGroup per row, and
 * keeps a single checked button across all rows.
 */
class BelsavelButtonToggleGridGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var selectedGroupIndex: Int = 0
    /**
     * Must stay above zero, since it divides in padLastGroup and selectToggle.
     */
    private var toggleCountPerGroup: Int = 2 // default value.
    /**
     * Holds the checked button's view id as received from the checked callback, not a position.
     */
    private var checkedChildIndex: Int = 0
    private var listener: MaterialButtonToggleGroup.OnButtonCheckedListener? = null // listen to all inner toggle groups children view checked.

    init {
        context.theme.obtainStyledAttributes(attrs, Styleable.BelsavelButtonToggleGridGroup, 0, 0).run {
            try {
                // Falls back to 2 when the attribute is absent, matching the field default.
                toggleCountPerGroup = getInt(0, 2)
            } finally {
                recycle()
            }
        }
    }

    /**
     * Pad grid last [BelsavelButtonToggleGroup].
     */
    private fun padLastGroup(toggleTotalCount: Int) {
        // Fill the current last [BelsavelButtonToggleGroup] with an invisible [BelsavelPrimaryButton] when the number of
        // toggles is not a multiple of [toggleCountPerGroup].
        if (
            childCount > 1 &&
            toggleTotalCount % toggleCountPerGroup != 0
        ) {
            // The remainder comes from this call's toggles only, so the last row is sized right
            // only when earlier rows were already full. A single row is never padded.
            val nonClickableButton = BelsavelPrimaryButton(context).apply {
                visibility = View.INVISIBLE
                // Example: 4 per row and 5 toggles leave 1 button in the last row, so the filler
                // gets weight 1 / (4 - 1) = 1/3.
                layoutParams =
                    LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f / (toggleCountPerGroup - (toggleTotalCount % toggleCountPerGroup)))
            }
            (getChildAt(childCount - 1) as BelsavelButtonToggleGroup).addView(nonClickableButton)
        }
    }

    private fun createGroup(): BelsavelButtonToggleGroup {
        return BelsavelButtonToggleGroup(context).apply {
            // Only rows after the first get a top margin.
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // not an inner MaterialButtonToggleGroup of a grid (first).
                setMargins(0, if (this@BelsavelButtonToggleGridGroup.childCount == 0) 0 else this@BelsavelButtonToggleGridGroup.resources.getDimensionPixelSize(R.dimen.large_margin), 0, 0)
            }

            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            isSingleSelection = true
            // A row can never be left with no checked button by user taps.
            isSelectionRequired = true // always a selection
            dividerDrawable = AppCompatResources.getDrawable(context, R.drawable.divider)
        }
    }

    private fun bindGroupListener(group: BelsavelButtonToggleGroup) {
        // When a button in any row becomes checked, the previously selected row is cleared so only
        // one button is checked in the whole grid.
        group.addOnButtonCheckedListener { innerGroup, checkedId, isChecked ->
            if (isChecked) {
                // a group checked, reset selection of the previous group toggle group.
                (this[selectedGroupIndex] as BelsavelButtonToggleGroup).also { previousGroup ->
                    if (previousGroup != innerGroup) {
                        // Selection-required is lifted around the call so the previous row may end
                        // with nothing checked, then restored.
                        previousGroup.isSelectionRequired = false
                        previousGroup.uncheck(checkedChildIndex)
                        previousGroup.isSelectionRequired = true
                    }
                }

                // track current selected inner MaterialButtonToggleGroup.
                selectedGroupIndex = indexOfChild(group)
                // track current selected inner MaterialButtonToggleGroup checked child id.
                checkedChildIndex = checkedId
            }
        }
    }

    fun setListener(listener: MaterialButtonToggleGroup.OnButtonCheckedListener) {
        this.listener = listener
    }

    fun addToggles(toggles: List<BelsavelPrimaryButton>) {
        toggles.forEach { toggle ->
            // Each buttons takes the same width.
            toggle.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            // Null when no row exists yet, hence the nullable cast.
            val currentGroup = getChildAt(childCount - 1) as BelsavelButtonToggleGroup?
            if (childCount == 0 ||
                currentGroup!= null &&
                // if the current MaterialButtonToggleGroup already holds (toggleCountPerGroup) toggles
                currentGroup.childCount >= toggleCountPerGroup

            ) {
                // add a new group.
                createGroup().apply {
                    addView(toggle)
                    this@BelsavelButtonToggleGridGroup.addView(this)
                    // set checked listener.
                    bindGroupListener(this)
                    // Rows created before setListener never receive the outer listener.
                    listener?.let(this::addOnButtonCheckedListener)
                }
            } else {
                // add to current MaterialButtonToggleGroup.
                currentGroup?.addView(toggle)
            }
        }
        // Fill with an invisible [BelsavelPrimaryButton] the current last [BelsavelButtonToggleGroup] if it is not full.
        padLastGroup(toggles.size)
    }

    /**
     * index is a grid-wide position. With 2 per row, index 3 is row 3 / 2 = 1, column 3 % 2 = 1.
     */
    fun selectToggle(index: Int) {
        // select a button in a selected group.
        (this[index / toggleCountPerGroup] as BelsavelButtonToggleGroup).also { selectedGroup ->
            selectedGroup.check(selectedGroup[index % toggleCountPerGroup].id)
        }
    }

    /**
     * Adds to a position within the selected row to get its grid position. Row 2 with 3 per row
     * gives 6.
     */
    fun getOffset(): Int {
        // Current first toggle index of the inner button group.
        return (selectedGroupIndex * toggleCountPerGroup)
    }
}
