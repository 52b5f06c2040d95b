/*
 * Draws a horizontal time slider: a grey track between two end circles, with a draggable thumb
 * whose x position maps linearly to a time from minDate to five minutes past maxDate. The range
 * comes from styled attributes or setTimeRange. onSizeChanged lays out the track, thumb and
 * circles from the view size and the widths of the range labels, and onTouchEvent moves and clamps
 * the thumb. After each layout and each touch, updateSelectedTime turns the thumb position into a
 * time snapped down to a five-minute clock mark, stores it and notifies the listener. SavedState
 * carries the range and selection across recreation so the thumb returns to the saved time.
 */
package fr.belsavel.belsavel.app.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import fr.belsavel.belsavel.R

import java.util.Calendar
import java.util.Date

import qj.MathUtils
import rh.DateFormats
import rh.DimensionUtils

import tc.TimePickerStyleable

class TimePickerView : View {

    companion object {
        /**
         * The track fill colour. SHADOW_COLOR fills both the strip behind the thumb and the two
         * end circles.
         */
        private const val BACKGROUND_COLOR = "#939498"
        private const val SHADOW_COLOR = "#686868"

    }

    private lateinit var backgroundPaint: Paint
    private lateinit var thumbShadowPaint: Paint
    private lateinit var textPaint: Paint
    private lateinit var complementaryTextPaint: Paint
    private lateinit var circlePaint: Paint
    private lateinit var minDate: Date
    private lateinit var maxDate: Date
    private lateinit var backgroundRect: Rect
    private lateinit var thumbRect: Rect
    private lateinit var thumbShadowRect: Rect

    /**
     * The circle centres are computed only in onSizeChanged and sit on the two ends of the track.
     */
    private var startCircleX: Int = 0
    private var endCircleX: Int = 0
    private var circleCenterY: Int = 0
    private var endCircleY: Int = 0
    /**
     * The activity_margin_half dimension sets the circle radius and the track height. It is also
     * the unit for the thumb height and the vertical offsets.
     */
    private var marginHalf: Int = 0
    private var thumbDrawable: Drawable? = null
    private var selectedThumbDrawable: Drawable? = null
    /**
     * True only between an ACTION_DOWN inside the thumb and the next ACTION_UP or ACTION_CANCEL.
     * It picks the drawable in onDraw and gates ACTION_MOVE.
     */
    private var dragging: Boolean = false
    private var thumbWidth: Int = 0
    /**
     * The distance from the thumb's left edge to the finger at ACTION_DOWN, so the thumb moves
     * with the finger instead of jumping its left edge under it.
     */
    private var touchOffset: Int = 0

    /**
     * The time at which the next onSizeChanged places the thumb; null means the thumb is centred.
     * It is set by restore and by every updateSelectedTime.
     */
    private var initialTime: Date? = null

    private var timeChangeListener: TimeChangeListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attribute index 1 gives the start and index 0 the end. Both must be present and
        // parseable; otherwise that date stays unset and must come from setTimeRange before
        // layout.
        val a = context.theme.obtainStyledAttributes(
            attrs,
            TimePickerStyleable.TimeSlotPickerView,
            0,
            0
        )

        try {
            val start = a.getString(1)
            val end = a.getString(0)
            if (start != null && end != null) {
                val minDate = DateFormats.parseTime(start)
                if (minDate != null) {
                    this.minDate = minDate
                }
                val maxDate = DateFormats.parseTime(end)
                if (maxDate != null) {
                    this.maxDate = maxDate
                }
            }

        } finally {
            // Recycling in finally returns the TypedArray even when parsing throws.
            a.recycle()
        }

        initResources(context)
    }

    /**
     * Counts in five-minute steps from minDate and scales across the track width left after the
     * thumb. Example: with minDate 18:30 and maxDate 19:05, minutesRange is 8. With 320 px of
     * usable width, 18:50 is 4 steps in, giving 320*4/8 = 160.
     */
    private fun dateToX(date: Date): Int {
        val width: Int = backgroundRect.right - backgroundRect.left - thumbWidth
        val dateInMinutes = date.time / 1000.0 / 60.0 / 5.0
        val startDateInMinutes = minDate.time / 1000.0 / 60.0 / 5.0

        return (width * (dateInMinutes - startDateInMinutes) / minutesRange).toInt()
    }

    /**
     * Works in whole minutes over minDate to maxDate plus five. It scales the thumb offset into
     * that span, adds it to minDate, then cuts the calendar minute down to a multiple of five.
     * With the example above, x 160 gives 160*40/320 = 20 minutes (18:50). x 168 gives 21 minutes
     * (18:51), snapped back to 18:50.
     */
    private fun computeSelectedTime(): Long {
        val trackWidth: Int = backgroundRect.right - backgroundRect.left - thumbWidth
        val x = (thumbRect.left - backgroundRect.left)
        val minutes: Int =
            MathUtils.roundToInt((maxDate.time + 5 * 60 * 1000 - minDate.time) / 1000.0 / 60.0)
        val selectedMinute: Long =
            minDate.time + (MathUtils.roundToInt((x * minutes).toDouble() / trackWidth) * 60 * 1000)
        // The snap reads the minute field of a default-time-zone Calendar, so it aligns to clock
        // marks rather than to minDate.
        val selectionCal = Calendar.getInstance()

        selectionCal.timeInMillis = selectedMinute
        val mod = selectionCal.get(Calendar.MINUTE) % 5
        if (mod != 0) {
            selectionCal.add(Calendar.MINUTE, -mod)
        }
        return selectionCal.timeInMillis
    }

    private fun initResources(context: Context) {
        marginHalf = context.resources.getDimensionPixelSize(R.dimen.activity_margin_half)
        thumbDrawable = ContextCompat.getDrawable(context, R.drawable.btn_timepicker_cursor)
        selectedThumbDrawable = ContextCompat.getDrawable(context, R.drawable.btn_timepicker_cursor)
        // Only selectedThumbDrawable, the one drawn while dragging, gets this lighting filter, so
        // a held thumb looks different from a resting one.
        selectedThumbDrawable?.colorFilter =
            LightingColorFilter(0x0FCCCCCC, 0)

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(
                context,
                R.color.text_default
            )
            textSize =
                context.resources.getDimensionPixelSize(R.dimen.text_pico).toFloat()
        }

        complementaryTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(
                context,
                R.color.complementary
            )
            textSize =
                context.resources.getDimensionPixelSize(R.dimen.text_medium).toFloat()
        }

        backgroundPaint = Paint().apply {
            color = Color.parseColor(BACKGROUND_COLOR)
        }

        thumbShadowPaint = Paint().apply {
            color = Color.parseColor(SHADOW_COLOR)
        }

        circlePaint = Paint().apply {
            color = Color.parseColor(SHADOW_COLOR)
            isAntiAlias = true
        }

        // Track and thumb are positioned up from the bottom edge, so the view keeps a minimum
        // height of 70dp to leave room above them.
        minimumHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            70f,
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Also copies the result into initialTime, so a later size change keeps the thumb at the same
     * time. The listener is called even when the time has not changed.
     */
    private fun updateSelectedTime() {
        timeSelected = Date(computeSelectedTime())
        initialTime = timeSelected
        timeChangeListener?.onTimeChanged(timeSelected)
    }

    /**
     * The label shows maxDate plus five minutes, the same end that minutesRange uses.
     * onSizeChanged measures its width to reserve space on the right of the track.
     */
    private fun getMaxTimeRangeString(): String {
        try {
            var cal = Calendar.getInstance()
            cal.time = maxDate
            cal.add(Calendar.MINUTE, 5)
            return DateFormats.formatTime(
                context,
                cal.time
            )
        } catch (e: IllegalArgumentException) {
            // This fixed text is used when formatting throws IllegalArgumentException, so
            // measuring always has a string.
            return "19h10"
        }
    }

    private fun getMinTimeRangeString(): String {
        try {
            return DateFormats.formatTime(
                context,
                minDate
            )
        } catch (e: IllegalArgumentException) {
            return "18h30"
        }
    }

    /**
     * The number of five-minute steps up to the end of maxDate's slot. dateToX divides by it, and
     * equal min and max dates still give 1 rather than 0.
     */
    private val minutesRange: Int
        get() {
            return MathUtils.roundToInt(
                (maxDate.time + 5 * 60 * 1000 - minDate.time) / 1000.0 / 60.0 / 5.0
            )
        }

    /**
     * Only stores the dates. The rectangles are rebuilt in onSizeChanged, so both dates must be
     * set before the first layout; touches read them live.
     */
    fun setTimeRange(minDate: Date, maxDate: Date) {
        this.minDate = minDate
        this.maxDate = maxDate
    }

    /**
     * Assigned only by updateSelectedTime. Being lateinit, it throws if read before the first
     * onSizeChanged.
     */
    lateinit var timeSelected: Date
        private set

    /**
     * Later draws cover earlier ones, so the thumb is drawn last, above the track, shadow and
     * circles.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // draw background
        canvas.drawRect(backgroundRect, backgroundPaint)

        // The shadow strip and the thumb are drawn only when enabled, so a disabled view shows
        // just the track and circles.
        if (isEnabled) {
            // draw thumb background
            canvas.drawRect(thumbShadowRect, thumbShadowPaint)
        }

        // draw left circle
        canvas.drawCircle(
            startCircleX.toFloat(),
            circleCenterY.toFloat(),
            marginHalf.toFloat(),
            circlePaint
        )

        // draw right circle
        canvas.drawCircle(
            endCircleX.toFloat(),
            endCircleY.toFloat(),
            marginHalf.toFloat(),
            circlePaint
        )

        if (isEnabled) {

            if (dragging) {
                selectedThumbDrawable?.bounds = thumbRect
                selectedThumbDrawable?.draw(canvas)
            } else {
                thumbDrawable?.bounds = thumbRect
                thumbDrawable?.draw(canvas)
            }
        }
    }


    override fun onRestoreInstanceState(state: Parcelable) {
        // States not built by onSaveInstanceState go straight to the superclass.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)

        minDate = Date(state.minTime)
        maxDate = Date(state.maxTime)
        // SavedState holds 0 when no selection was saved, which maps to null so the thumb is
        // centred.
        initialTime = state.selectedTime.takeIf { it != 0L }?.let { Date(it) }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()

        val ss = SavedState(superState)

        // Fields are assigned in order, so an unset timeSelected still keeps both dates. Whatever
        // the catch skips stays 0.
        try {
            ss.minTime = minDate.time
            ss.maxTime = maxDate.time
            ss.selectedTime = timeSelected.time
        } catch (e: UninitializedPropertyAccessException) {
        }

        return ss
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The track starts half the start label's width in from the left padding. Its length is
        // the content width minus the end label's width.
        var left: Int = paddingLeft + (textPaint.measureText(getMinTimeRangeString()) / 2).toInt()
        // The track is marginHalf tall and sits 6*marginHalf above the bottom.
        val top: Int = height - 6 * marginHalf
        var right: Int =
            (width - paddingLeft - paddingRight - textPaint.measureText(getMaxTimeRangeString())).toInt() + left
        val bottom: Int = top + marginHalf

        backgroundRect = Rect(left, top, right, bottom)

        thumbWidth = DimensionUtils.dpToPx(context, 56)
        // A restored or current selection places the thumb at its time. Otherwise the thumb starts
        // centred on the track.
        left = if (initialTime == null) {
            // Here right and left still hold the track edges, so right - left is the track width.
            // A 400 px track with a 150 px thumb puts the thumb 125 px in.
            backgroundRect.left + ((right - left) / 2 - thumbWidth / 2)
        } else {
            backgroundRect.left + dateToX(
                initialTime!!
            )
        }
        // The thumb top is 1.5*marginHalf above the track, and the thumb is 4*marginHalf tall, so
        // it overlaps the track.
        val middle: Int = top - marginHalf / 2 - marginHalf
        right = left + thumbWidth

        thumbRect = Rect(left, middle, right, middle + 4 * marginHalf)
        // The shadow strip spans the track height and extends marginHalf beyond the thumb on each
        // side.
        thumbShadowRect =
            Rect(left - marginHalf, top, right + marginHalf, bottom)

        startCircleX = backgroundRect.left
        circleCenterY = top + marginHalf / 2
        endCircleX = backgroundRect.right
        endCircleY = circleCenterY

        // Publishes the time for the new thumb position and fixes initialTime for later resizes.
        updateSelectedTime()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isEnabled) {
            val x: Int = event.x.toInt()
            val y: Int = event.y.toInt()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (thumbRect.contains(x, y)) {
                        // Stops a scrolling parent from taking over the gesture once the thumb is
                        // grabbed.
                        this.parent.requestDisallowInterceptTouchEvent(true)
                        dragging = true
                        touchOffset = x - thumbRect.left
                    }
                }
                MotionEvent.ACTION_MOVE -> if (dragging) {
                    // drag this thumb
                    thumbRect.left = x - touchOffset
                    thumbRect.right = thumbRect.left + thumbWidth
                    thumbShadowRect.left = thumbRect.left - marginHalf
                    thumbShadowRect.right = thumbRect.right + marginHalf
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
            }

            // keep thumb inside backgroundRect
            if (thumbRect.left < backgroundRect.left) {
                thumbRect.left = backgroundRect.left
                thumbRect.right = thumbRect.left + thumbWidth
                thumbShadowRect.left = thumbRect.left
                thumbShadowRect.right = thumbRect.right + marginHalf
            } else if (thumbRect.right > backgroundRect.right) {
                thumbRect.right = backgroundRect.right
                thumbRect.left = thumbRect.right - thumbWidth
                thumbShadowRect.left = thumbRect.left - marginHalf
                thumbShadowRect.right = thumbRect.right
            }

            // Runs on every event while enabled, including a tap outside the thumb, so the
            // listener may get the same time repeatedly.
            updateSelectedTime()
            invalidate()
        }

        // Always returning true keeps the gesture coming after ACTION_DOWN. A disabled view
        // consumes touches without moving anything.
        return true
    }

    fun setOnTimeChangeListener(listener: TimeChangeListener?) {
        timeChangeListener = listener
    }

    interface TimeChangeListener {
        fun onTimeChanged(selectedTime: Date)
    }

    /**
     * The Parcel constructor must read minTime, maxTime and selectedTime in the same order
     * writeToParcel writes them.
     */
    class SavedState : BaseSavedState {

        var minTime : Long = 0
        var maxTime : Long = 0
        var selectedTime : Long = 0

        constructor(superState: Parcelable?) : super(superState) {}

        constructor(input: Parcel) : super(input) {
            minTime = input.readLong()
            maxTime = input.readLong()
            selectedTime = input.readLong()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeLong(minTime)
            out.writeLong(maxTime)
            out.writeLong(selectedTime)
        }

        companion object SavedStateCompanion {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState?> =
                object : Parcelable.Creator<SavedState?> {
                    override fun createFromParcel(input: Parcel): SavedState? {
                        return SavedState(input)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
