/*
 * Shows a match as a full-width dimmed dialog with a title, vehicle, contact count and optional
 * message. newInstance stores the match and user as parcelables, onCreate reads them back, and
 * onViewCreated wires the buttons and fills the views from them. The binding exists only between
 * onCreateView and onDestroyView, so every binding!! access must happen inside that window.
 * Closing only dismisses the dialog; confirming dismisses it and then calls the listener given to
 * setListener.
 */
package app.dialog

import match.MatchBean
import user.UserBean
import vehicle.VehicleInfoFormatter
import app.date.AnalyticsSession
import app.ui.binding.DialogMatchBinding
import listener.DialogListener
import fr.belsavel.belsavel.R

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment

class MatchDialogFragment : BaseDialogFragment() {

    /**
     * Must be assigned before onViewCreated when the match role is driver, since populateViews
     * calls it then and an unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var recordSessionUtils: AnalyticsSession

    /**
     * Cleared in onDestroyView so the fragment keeps no reference to a destroyed view hierarchy.
     */
    private var binding: DialogMatchBinding? = null
    private var match: MatchBean? = null
    private var user: UserBean? = null
    private var listener: DialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Frameless style means the window background and size set in onStart decide the look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_DialogFragment)

        // A fragment created without newInstance has no arguments, leaving match and user null;
        // populateViews then leaves the views as inflated.
        arguments?.let {
            match = BundleCompat.getParcelable(it, EXTRA_MATCH, MatchBean::class.java)
            user = BundleCompat.getParcelable(it, EXTRA_USER, UserBean::class.java)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMatchBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Width fills the screen, height follows the content, and the content behind is dimmed at
        // half strength.
        dialog?.window?.apply {
            attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                dimAmount = 0.5f
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
        }

        // Set a margin on the dialog
        dialog?.window?.apply {
            // A transparent InsetDrawable inset by standard_1 on every side acts as the margin
            // between dialog and screen edges.
            setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), resources.getDimensionPixelSize(R.dimen.standard_1)))
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.closeButton.setOnClickListener(::onCloseClicked)
        binding!!.confirmButton.setOnClickListener(::onConfirmClicked)

        populateViews()
    }

    private fun populateViews() {
        if (match != null) {
            // Driver role shows the passenger's name, and that title view is passed to maskView
            // first; any other role shows a fixed title and is the only path that makes the
            // confirm button visible.
            if (match!!.role == MatchBean.MatchRole.driver) {
                binding!!.titleTextView.apply {
                    recordSessionUtils.maskView(this)
                    text = getString(R.string.match_lbl_title_passenger, match!!.passenger?.firstName)
                }
            } else {
                binding!!.titleTextView.text = getString(R.string.match_lbl_title_driver)
                binding!!.confirmButton.visibility = View.VISIBLE
            }

            // The shown vehicle is the passenger's when the role is driver, otherwise the current
            // user's own vehicle.
            var vehicle = if (match!!.role == MatchBean.MatchRole.driver) {
                match!!.passenger?.vehicle
            } else {
                user?.vehicle
            }

            if (vehicle != null) {
                // An empty formatted label falls back to the same string used when there is no
                // vehicle at all.
                binding!!.vehicleTextView.text = VehicleInfoFormatter.formatLabel(vehicle).ifEmpty {
                    getString(R.string.mobility_offer_flyer_btn_driver)
                }

                // The plate appears only after the match is validated and when it is non-empty.
                if (vehicle.plate != null && vehicle.plate!!.isNotEmpty() && match!!.state == MatchBean.MatchState.validated) {
                    binding!!.licensePlateTextView.text = vehicle.plate
                    binding!!.licensePlateTextView.visibility = View.VISIBLE
                }

                // Exactly "#ffffff" uses the plain car drawable with no tint; any other value must
                // be a colour string Color.parseColor accepts, such as "#ff0000", which then tints
                // the filled drawable.
                if (vehicle.color == "#ffffff") {
                    binding!!.carImageView.setImageResource(R.drawable.bg_car)
                    binding!!.carImageView.colorFilter = null
                } else {
                    binding!!.carImageView.setImageResource(R.drawable.bg_car_filled)
                    binding!!.carImageView.setColorFilter(Color.parseColor(vehicle.color))
                }
            } else {
                binding!!.vehicleTextView.text = getString(R.string.mobility_offer_flyer_btn_driver)
            }

            // Fills the format's placeholders with meansOfContactCount then meansOfContactTotal,
            // for example 2 and 5.
            binding!!.meansOfContactTextView.text = String.format(getString(R.string.match_lbl_means_of_contact), match!!.meansOfContactCount, match!!.meansOfContactTotal)

            // A null or empty message leaves the message view untouched.
            if (match!!.message?.isNotEmpty() == true) {
                binding!!.messageTextView.text = match!!.message
                binding!!.messageTextView.visibility = View.VISIBLE
            }
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        // Dismisses before notifying, so the listener runs after the dialog has been asked to
        // close.
        dismiss()
        listener?.onConfirm()
    }

    fun setListener(listener: DialogListener?) {
        this.listener = listener
    }

    companion object {

        const val EXTRA_MATCH = "extra_match"
        const val EXTRA_USER = "extra_user"

        /**
         * Both values may be null; a null match makes populateViews skip all view filling.
         */
        fun newInstance(match: MatchBean?, user: UserBean?): MatchDialogFragment {
            return MatchDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_MATCH, match)
                    putParcelable(EXTRA_USER, user)
                }
            }
        }
    }
}
