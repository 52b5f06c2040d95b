/*
 * Builds an information bottom sheet in code from its arguments: an optional image, a title
 * resource, a free text and an OK button that dismisses it. newInstance stores the values,
 * onCreate applies the cancelable flag, and onCreateView reads the rest to lay out a vertical
 * stack with 16 dp padding.
 */
package bottomsheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

/**
 * A bottom sheet that shows an image, a title and a text, closed with its OK button.
 */
class InfoBottomSheet : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments without the flag give a cancelable sheet.
        isCancelable = requireArguments().getBoolean(KEY_CANCELABLE, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val args = requireArguments()
        val padding = (16 * resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        val imageType = args.getInt(KEY_IMAGE)
        // Zero means no image: newInstance with imageType 0, or arguments lacking the key, add no
        // ImageView, and the title comes first.
        if (imageType != 0) {
            val image = ImageView(context)
            image.setImageResource(imageType)
            layout.addView(image)
        }
        val title = TextView(context)
        title.setText(args.getInt(KEY_TITLE))
        layout.addView(title)
        val text = TextView(context)
        // The text is a plain string, unlike the title resource id; a null one leaves the view
        // empty.
        text.text = args.getString(KEY_TEXT)
        layout.addView(text)
        val button = MaterialButton(context)
        button.setText(android.R.string.ok)
        button.setOnClickListener { dismiss() }
        layout.addView(button)
        return layout
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_IMAGE = "image"
        private const val KEY_TEXT = "text"
        private const val KEY_CANCELABLE = "cancelable"

        /**
         * title and imageType are resource ids, while textTitle is the body text itself.
         */
        fun newInstance(title: Int, imageType: Int, isCancelable: Boolean, textTitle: String?): InfoBottomSheet {
            return InfoBottomSheet().apply {
                arguments = bundleOf(KEY_TITLE to title, KEY_IMAGE to imageType,
                                     KEY_CANCELABLE to isCancelable, KEY_TEXT to textTitle)
            }
        }
    }
}
