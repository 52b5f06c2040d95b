/*
 * Shows a QR code for a barcode value, at full screen brightness and with the screen kept on,
 * together with a departure date and time and a partner logo. newInstance stores the three values
 * in the arguments, onViewCreated reads them back, and showQrCode encodes the value into a bitmap
 * as wide as the display and fills the views. The keep-on flag goes on the host activity's window
 * while the dialog is resumed and is cleared in onPause. A tap anywhere on the content, or outside
 * it, closes the dialog.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.date.DateUtils
import app.date.Logger
import app.date.QrCodeGenerator
import app.ui.binding.ConstraintItemBinding
import analytics.ImageManager
import com.google.zxing.WriterException
import fr.belsavel.belsavel.R
import java.util.Date
import javax.inject.Inject

class QrCodeDialog : BaseDialogFragment(), View.OnClickListener {

    @Inject
    lateinit var imageManager: ImageManager

    @Inject
    lateinit var dateUtils: DateUtils

    private var _binding: ConstraintItemBinding? = null

    private var barcodeValue: String? = null
    private var departureTime: Long? = null
    private var partnerLogUrl: String? = null

    private val binding get() = _binding!!

    companion object {

        /**
         * Creates a new QrCodeDialog instance.
         *
         * @param barcodeValue      the raw data to encode in the QR code
         * @param defaultTime       optional departure time; if null, uses the current date/time
         * @param partnerLog        optional partner logo URL
         * @return a configured QrCodeDialog
         */
        @JvmStatic
        fun newInstance(barcodeValue: String?, defaultTime: Long?, partnerLog: String?): QrCodeDialog {
            val fragment = QrCodeDialog()
            val args = Bundle()
            args.putString("extra_barcode_value", barcodeValue)
            // A missing time is fixed at creation, so the shown time does not move when the dialog
            // is recreated.
            args.putLong("extra_barcode_departure_time", defaultTime ?: Date().time)
            args.putString("extra_partner_log_url", partnerLog)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.TranslucentDialog)
        // Added here and again in onResume and cleared in onPause, so the host screen stays on
        // only while this dialog is in the foreground and is turned back on after each pause.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ConstraintItemBinding.inflate(inflater, container, false)
        // The whole content area is the click target, so any tap on the code dismisses the dialog
        // through onClick.
        binding.root.setOnClickListener(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onClick(v: View) {
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val params = attributes

            // Dim the background behind the dialog.
            params.dimAmount = 0.8f
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND

            // Force full screen brightness.
            params.screenBrightness = 1f

            // Reassigning attributes is what applies the changed dim and brightness values to the
            // window.
            attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        barcodeValue = arguments?.getString("extra_barcode_value")
        // getLong gives 0 when the key is absent, but newInstance always writes it, so the
        // fallback in showQrCode stays unused for dialogs made through it.
        departureTime = arguments?.getLong("extra_barcode_departure_time")
        partnerLogUrl = arguments?.getString("extra_partner_log_url")

        showQrCode()
    }

    /**
     * Generates a QR code Bitmap based on the current `barcodeValue` and displays it in the UI.
     * Also updates any text fields (e.g., departure time, date).
     */
    private fun showQrCode() {
        val display = activity?.windowManager?.defaultDisplay
        val size = Point()
        // The display width in pixels sets the QR bitmap size, so the code fills the screen width.
        display?.getSize(size)

        try {
            // A null barcode value returns early, leaving the image, texts and logo untouched.
            val qrCodeBitmap: Bitmap? = QrCodeGenerator.createBitmap(barcodeValue ?: return, size.x)
            binding.thirdIconView.setImageBitmap(qrCodeBitmap)

            val displayedDate = Date(departureTime ?: Date().time)
            binding.secondTitleView.text = dateUtils.formatTime(displayedDate)
            binding.titleView.text = dateUtils.formatNumericDate(displayedDate)

            imageManager.loadWithLoadingPlaceholder(partnerLogUrl, binding.logoPartnerImageView)
        } catch (e: WriterException) {
            // On an encoding failure the date texts and logo after the bitmap line are never set,
            // so only the error is logged.
            Logger.error("RideShare", "generateQrCode", e)
        }
    }

}
