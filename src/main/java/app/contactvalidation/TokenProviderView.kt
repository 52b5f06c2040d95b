/*
 * A LinearLayout whose only child is the inflated TokenProviderViewBinding layout; bind fills that
 * layout's title and subtitle with formatted strings naming the given TokenProvider and shows its
 * icon on the label.
 */
package app.contactvalidation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.belsavel.signin.TokenProvider
import app.ui.binding.TokenProviderViewBinding
import fr.belsavel.belsavel.R

class TokenProviderView constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val binding: TokenProviderViewBinding

    init {
        // Inflated without attaching so that addView below adds the root exactly once as this
        // view's child.
        binding = TokenProviderViewBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)
    }

    fun bind(tokenProvider: TokenProvider) {
        binding.title.text = context.getString(R.string.section_add_token_provider_title, tokenProvider.title)
        binding.subtitle.text =
            context.getString(R.string.section_add_token_provider_description, tokenProvider.title, "Ridewise")
        // The icon goes on the start side only; the zeros leave the top, end and bottom drawables
        // empty.
        binding.label.setCompoundDrawablesWithIntrinsicBounds(tokenProvider.iconRes, 0, 0, 0)
    }
}
