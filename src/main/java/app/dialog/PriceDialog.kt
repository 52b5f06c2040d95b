/*
 * Tells the user that access is prohibited. When a positive price was passed, it adds a subtitle
 * that embeds the formatted price in a string resource, with the price shown bold and slightly
 * larger. Price and currency come from the arguments in onCreate; onViewCreated wires the
 * clickable description and confirm button and builds the text. Each click dismisses first and
 * then reports an ActionKind to the DialogListener: SECOND for the description, FIRST for the
 * confirm button. Closing by touching outside reports nothing.
 */
package app.dialog

import fr.belsavel.belsavel.R
import app.date.CurrencyFormatter
import app.ui.binding.PriceBinding
import listener.DialogListener
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

class PriceDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {
        private const val PRICE = "price"
        private const val CURRENCY = "currency"

        /**
         * A price of 0.0 or below hides the subtitle; a null currency is formatted as EUR later.
         */
        fun newInstance(price: Double = 0.0, currency: String? = null): PriceDialog = PriceDialog().apply {
            arguments = Bundle().apply {
                putDouble(PRICE, price)
                putString(CURRENCY, currency)
            }
        }
    }

    private var _binding: PriceBinding? = null
    private val binding: PriceBinding get() = _binding!!
    private var price: Double = 0.0
    private var currency: String? = null

    private var listener: DialogListener? = null

    /**
     * Must be set before the view is created whenever price is above zero, since showPriceText
     * formats with it.
     */
    lateinit var currencyUtils: CurrencyFormatter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.ThemeDialog)
        arguments?.run {
            // getDouble yields 0.0 when the key is absent, which hides the subtitle.
            price = getDouble(PRICE)
            currency = getString(CURRENCY)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = PriceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            dimAmount = 0.5f
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }

        dialog?.window?.run {
            setBackgroundDrawable(
                InsetDrawable(ColorDrawable(Color.TRANSPARENT), resources.getDimensionPixelSize(R.dimen.base_24))
            )
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.description.setOnClickListener(this)
        binding.confirmButton.setOnClickListener(this)
        showPriceText()
    }

    private fun showPriceText() {
        if (isAdded) {
            // The description always carries the prohibition text; only the subtitle depends on
            // the price.
            binding.description.text = getString(R.string.access_prohibited)

            if (price > 0.0) {
                val formattedPrice = currencyUtils.format(currency ?: "EUR", price)
                val description = SpannableString(getString(R.string.price_description, formattedPrice, "Acme"))
                // Finds where the formatted price landed in the localized text, so that only that
                // run gets styled.
                val descriptionIndex = description.indexOf(formattedPrice, 0, false)

                // Styling needs a match past index 0: a price at the very start, or one not found
                // (-1), leaves the text plain. Example: a price found at index 12 with length 6 is
                // styled bold and 1.1 times larger over characters 12 to 17, since the end index
                // 18 is exclusive.
                if (descriptionIndex > 0) {
                    description.setSpan(StyleSpan(android.graphics.Typeface.BOLD), descriptionIndex, descriptionIndex + formattedPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    description.setSpan(RelativeSizeSpan(1.1f), descriptionIndex, descriptionIndex + formattedPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }


                binding.subtitle.text = description
                binding.subtitle.visibility = View.VISIBLE
            } else {
                binding.subtitle.visibility = View.GONE
            }
        }
    }

    fun setListener(confirmationListener: DialogListener?) {
        listener = confirmationListener
    }

    override fun onClick(v: View) {
        when(v.id) {
            // Tapping the description counts as the second action, separate from confirming; both
            // paths dismiss before calling the listener.
            binding.description.id -> { dismiss(); listener?.onActionSelected(AlertDialogFragment.Action.ActionKind.SECOND) }
            binding.confirmButton.id -> { dismiss(); listener?.onActionSelected(AlertDialogFragment.Action.ActionKind.FIRST) }
        }
    }
}
