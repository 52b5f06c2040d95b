/*
 * Shows a pickup window as three formatted times (earliest start, pickup time and latest end),
 * with an edit control that forwards taps to an OnEditTimeClickListener. setMatch derives the
 * window from the match's offsets in seconds. The click lambda reads the listener only when
 * tapped, so it may be set at any time.
 */
package fr.belsavel.belsavel.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.date.DateUtils
import app.ui.binding.TimeTableItemBinding
import match.MatchBean
import java.util.Date
import javax.inject.Inject

class TimeTableView : AbstractTimeTableView {

    @Inject lateinit var dateUtils: DateUtils

    val binding: TimeTableItemBinding = TimeTableItemBinding.inflate(LayoutInflater.from(context), this, false)

    private var editTimeListener: OnEditTimeClickListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        this.addView(binding.root)
        binding.editTimeLayout.setOnClickListener { editTimeListener?.onEditTime() }
    }

    fun setMatch(matchBean: MatchBean, pickupTime: Date) {
        //
        //                       Advance       Original      Delay
        // Pickup Start Time <------><--------><--------><--------> Pickup End Time
        //
        val convertToMillis:Long = 1000
        // Offsets are in seconds and converted to milliseconds. Pickup 08:00 with
        // pickupBeforeSeconds 600, pickupAfterSeconds 300 and pickupExtraSeconds 300 gives a
        // window of 07:50 to 08:10.
        val advanceStartTime = Date(pickupTime.time - convertToMillis * matchBean.pickupBeforeSeconds)
        val delayEndTime = Date(pickupTime.time + convertToMillis * matchBean.pickupAfterSeconds
                + convertToMillis * matchBean.pickupExtraSeconds)

        binding.startTimeText.text = dateUtils.formatTime(advanceStartTime)
        binding.pickupTimeText.text = dateUtils.formatTime(pickupTime)
        binding.endTimeText.text = dateUtils.formatTime(delayEndTime)

        // Other states leave the edit control's clickability and icon as they already are.
        if (matchBean.state == MatchBean.MatchState.not_available){
            binding.editTimeLayout.isClickable = false
            binding.editTimeIcon.visibility = View.GONE
        }
    }

    interface OnEditTimeClickListener {
        fun onEditTime()
    }

    fun setOnClickEditTimeListener(onClickEditTimeListener: OnEditTimeClickListener) {
        this.editTimeListener = onClickEditTimeListener
    }
}
