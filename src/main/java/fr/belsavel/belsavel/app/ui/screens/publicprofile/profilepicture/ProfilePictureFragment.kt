/*
 * Shows a single profile picture. The picture reference comes from the fragment arguments and is
 * loaded into the image view by the injected ImageManager. Tapping the image pops the activity's
 * fragment back stack. The view binding exists only between onCreateView and onDestroyView.
 */
package fr.belsavel.belsavel.app.ui.screens.publicprofile.profilepicture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ProfilePictureBinding
import analytics.ImageManager
import javax.inject.Inject

@AndroidEntryPoint
class ProfilePictureFragment : Hilt_ProfilePictureFragment(), View.OnClickListener {

    companion object {
        fun newInstance(
            picture: String?
        ): ProfilePictureFragment {
            val fragment = ProfilePictureFragment()
            val args = Bundle()
            args.putString("extra_picture", picture)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Hilt fills this in when the fragment attaches, so it is ready by onViewCreated.
     */
    @Inject
    lateinit var imageManager: ImageManager

    private var _binding: ProfilePictureBinding? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProfilePictureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.profileImage.setOnClickListener(this)
        imageManager.loadImage(
            arguments?.getString("extra_picture"),
            binding.profileImage
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only the image view has this listener, so this single branch covers every click.
            binding.profileImage.id -> activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold on to a destroyed view hierarchy while it stays
        // alive.
        _binding = null
    }
}
