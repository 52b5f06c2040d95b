package fr.belsavel.belsavel.app.ui.views.tips

import analytics.AnalyticsManager
import analytics.ImageManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.TipsViewBinding
import javax.inject.Inject

/**
 * A tips tile: a status image, a description, an optional picture, and an accept and a close
 * button. The subclass adds binding.root, fills the description and says which images and button
 * labels it shows (null hides that part). Closing hides the tile; onDisplayed runs the first time
 * the tile is attached.
 */
abstract class TipsView(context: Context, attrs: AttributeSet?) : AbstractTipsView(context, attrs) {

    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var imageManager: ImageManager

    val binding: TipsViewBinding = TipsViewBinding.inflate(LayoutInflater.from(context), this, false)

    private var displayed = false

    init {
        binding.acceptButton.setOnClickListener { onAcceptClicked() }
        binding.closeButton.setOnClickListener {
            onCloseClicked()
            visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getStatusImage()?.let { binding.statusImage.setImageResource(it) }
        binding.statusImage.visibility = if (getStatusImage() == null) View.GONE else View.VISIBLE
        getBackgroundImage()?.let { binding.root.setBackgroundResource(it) }
        getAcceptTipsText()?.let { binding.acceptButton.setText(it) }
        binding.acceptButton.visibility = if (getAcceptTipsText() == null) View.GONE else View.VISIBLE
        getCloseTipsText()?.let { binding.closeButton.setText(it) }
        binding.closeButton.visibility = if (getCloseTipsText() == null) View.GONE else View.VISIBLE
        if (!displayed) {
            displayed = true
            onDisplayed()
        }
    }

    abstract fun onDisplayed()

    abstract fun onAcceptClicked()

    abstract fun onCloseClicked()

    abstract fun getStatusImage(): Int?

    abstract fun getBackgroundImage(): Int?

    abstract fun getAcceptTipsText(): Int?

    abstract fun getCloseTipsText(): Int?
}
