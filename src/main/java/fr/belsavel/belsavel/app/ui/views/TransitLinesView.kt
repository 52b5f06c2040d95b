/*
 * Renders one transit section: an icon and title chosen by the transport type, followed by a
 * flexbox of round badges, one per line name. The constructor inflates the section layout and
 * loads the font once. bindTransitLines then sets the header and appends a badge TextView for each
 * entry in the bean's line list.
 */
package fr.belsavel.belsavel.app.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.date.TextUtils2
import app.ui.binding.FlexSectionBinding
import com.google.android.flexbox.FlexboxLayout
import fr.belsavel.belsavel.R
import model.TransitBean
import model.TransitLinesBean

class TransitLinesView : LinearLayout {

    private val binding: FlexSectionBinding
    private var typeface: Typeface? = null

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {

        binding = FlexSectionBinding.inflate(LayoutInflater.from(context), this, false)
        // Loaded once here and shared by every badge created later, instead of being looked up per
        // line.
        typeface = ResourcesCompat.getFont(context, R.font.gotham_medium)

        addView(binding.root)
    }

    fun bindTransitLines(transitLinesBean: TransitLinesBean) {

        // Add icon and text
        when (transitLinesBean.type) {
            // Each listed type sets both icon and title. Types not listed fall into else and keep
            // whatever icon and title the section already had.
            TransitBean.TransitType.train -> {
                binding.icon.setImageResource(R.drawable.ic_train)
                binding.sectionTitle.text = context.getString(R.string.transit_lines_train)
            }
            TransitBean.TransitType.tram -> {
                binding.icon.setImageResource(R.drawable.ic_tram)
                binding.sectionTitle.text = context.getString(R.string.transit_lines_tram)
            }
            TransitBean.TransitType.metro -> {
                binding.icon.setImageResource(R.drawable.ic_metro)
                binding.sectionTitle.text = context.getString(R.string.transit_lines_metro)
            }
            TransitBean.TransitType.bus -> {
                binding.icon.setImageResource(R.drawable.ic_bus)
                binding.sectionTitle.text = context.getString(R.string.transit_lines_bus)
            }
            TransitBean.TransitType.boat -> {
                binding.icon.setImageResource(R.drawable.ic_boat)
                binding.sectionTitle.text = context.getString(R.string.transit_lines_boat)
            }
            TransitBean.TransitType.cablecar -> {
                binding.icon.setImageResource(R.drawable.ic_cable_car)
                binding.sectionTitle.text = context.getString(R.string.transit_lines_cable_car)
            }
            else -> {}
        }

        // Add line
        for (line: String in transitLinesBean.lines) {

            // Badges are appended to the flexbox's existing children and nothing here removes
            // earlier ones, so each call adds to what the section already shows.
            val textView = TextView(context)

            val margin = resources.getDimensionPixelSize(R.dimen.padding_s)
            val minWidth = resources.getDimensionPixelSize(R.dimen.search_marker_min_width)

            // FlexboxLayout.LayoutParams make the flexbox parent honour the margins; the same
            // padding_s value spaces each badge on every side.
            val lp: ViewGroup.MarginLayoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(margin, margin, margin, margin)

            textView.layoutParams = lp
            // minWidth bounds the text area and minimumWidth bounds the view itself. Setting both
            // keeps a short name, such as a single digit, at least as wide as the minimum badge
            // width.
            textView.minWidth = minWidth
            textView.minimumWidth = minWidth
            textView.text = TextUtils2.formatText(line)
            textView.gravity = Gravity.CENTER_HORIZONTAL
            // getDimension already returns pixels, so the size is applied in PX to avoid scaling
            // it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_min_size))
            textView.typeface = typeface
            textView.setTextColor(Color.WHITE)
            textView.background = ContextCompat.getDrawable(context, R.drawable.circle_badge_background)

            binding.flexboxLayout.addView(textView)
        }
    }
}
