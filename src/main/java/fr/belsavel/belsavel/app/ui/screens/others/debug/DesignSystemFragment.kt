/*
 * Demo screen for two time-picker form components. onViewCreated sets up a single-day picker for
 * Monday and a second picker for Tuesday, passing this fragment as the listener for both. The two
 * listener callbacks then write the chosen times back into the matching components, and the second
 * callback also shows a toast of the chosen days. The binding lives only between onCreateView and
 * onDestroyView.
 */
package fr.belsavel.belsavel.app.ui.screens.others.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.date.ToastUtils
import app.ride.RegularRideTimeBean
import app.ui.binding.FormTimesBinding
import base.BaseFragment
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTime
import timeselector.OnTimeSelectSingleDayListener
import timeselector.OnTimeSelectorAdvanceListener

class DesignSystemFragment : BaseFragment(),
    OnTimeSelectSingleDayListener,
    OnTimeSelectorAdvanceListener {

    private var _binding: FormTimesBinding? = null
    private val binding get() = _binding!!

    companion object {
        fun newInstance(): DesignSystemFragment {
            return DesignSystemFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FormTimesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val singleDayTime: BelsavelFormTime = binding.formSingleDayTime
        // Passing this fragment registers it as the OnTimeSelectSingleDayListener, so picks arrive
        // in onTimeSelected.
        singleDayTime.setup(
            parentFragmentManager,
            this,
            day = RegularRideTimeBean.Weekday.monday
        )

        // Passing this fragment registers it as the OnTimeSelectorAdvanceListener, so picks arrive
        // in onTimesSelected.
        binding.startTime.setup(
            parentFragmentManager,
            this,
            true,
            RegularRideTimeBean.Weekday.tuesday
        )
    }

    override fun onTimeSelected(showSelectionTitle: Boolean, hour: Int, min: Int) {
        binding.formSingleDayTime.setTime(hour, min)
    }

    override fun onTimesSelected(
        canceled: Boolean,
        startHour: Int,
        startMin: Int,
        days: List<Int>
    ) {
        binding.startTime.setTime(startHour, startMin)
        // The list is printed with Kotlin's List toString, for example "SELECTED DAYS [1, 3]".
        val toast = Toast.makeText(activity, "SELECTED DAYS $days", Toast.LENGTH_LONG)
        ToastUtils.style(toast).show()
    }
}
