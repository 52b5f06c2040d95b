package fr.belsavel.belsavel.app.ui.screens.hub.maaspromotion

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.ImageManager
import app.ui.binding.MaaSPromotionBinding
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditActivity
import javax.inject.Inject

/**
 * Presents the mobility partner ("name", "logo_url") that prepared the ride; continuing opens the
 * ride editor with the prepared ride and its payload, and closes this screen.
 */
class MaaSPromotionFragment : Hilt_MaaSPromotionFragment() {

    @Inject
    lateinit var imageManager: ImageManager

    private var binding: MaaSPromotionBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MaaSPromotionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        val binding = binding!!
        binding.nameText.text = getString(R.string.maas_promotion_title, arguments.getString("name"))
        imageManager.loadImage(arguments.getString("logo_url"), binding.logoImageView)
        binding.continueButton.setOnClickListener {
            // The ride and the raw payload go on to the editor as the prepare screen gave them.
            val intent = Intent(requireContext(), RideEditActivity::class.java)
            intent.putExtras(arguments)
            intent.removeExtra("name")
            intent.removeExtra("logo_url")
            getAnalyticsManager().trackActionEvent("maas_promotion_continued")
            startActivity(intent)
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        fun newInstance(extras: Bundle?) = MaaSPromotionFragment().apply {
            arguments = Bundle(extras ?: Bundle())
        }
    }
}
