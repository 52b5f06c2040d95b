package fr.belsavel.belsavel.app.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.dialog.PartnerBenefitDialog
import app.model.CompanyListItem
import app.ui.binding.CompanyItemBinding

/**
 * One benefit tag of the company screen: the benefit's icon over its title. A tap opens the
 * benefit's details in a [PartnerBenefitDialog]; a screen may set its own click listener instead.
 */
class CompanyItemView(context: Context, private val fragmentManager: FragmentManager) : FrameLayout(context) {

    val binding: CompanyItemBinding = CompanyItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(item: CompanyListItem) {
        binding.tagText.text = item.title
        binding.tagText.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0)
        setOnClickListener {
            PartnerBenefitDialog.newInstance(item, binding.tagText.currentTextColor)
                .show(fragmentManager, PartnerBenefitDialog::class.java.simpleName)
        }
    }
}
