/*
 * Wraps an inflated layout in a clickable tile. Tapping the tile starts FrenchDriverBonusActivity
 * with the extra come_from set to match. setDesc replaces the description text.
 */
package fr.belsavel.belsavel.app.ui.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import app.ui.binding.FrenchDriverBonusBinding

import fr.belsavel.belsavel.app.ui.screens.account.frenchdriverbonus.FrenchDriverBonusActivity

class MatchTileFrenchDriverBonus @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is inflated with attachToRoot false, so init must add its root; without that the
     * tile stays empty.
     */
    private val binding = FrenchDriverBonusBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        this.addView(binding.root)

        this.setOnClickListener(this::onTileClicked)
    }

    private fun onTileClicked(v: View) {
        openFrenchDriverBonus()
    }

    /**
     * This is public, so callers can open the screen without a tap. It starts from the view's own
     * context.
     */
    fun openFrenchDriverBonus() {
        val intent = Intent(context, FrenchDriverBonusActivity::class.java)
        intent.putExtra("come_from", "match")
        context.startActivity(intent)
    }

    fun setDesc(text: String) {
        binding.description.text = text
    }

}
