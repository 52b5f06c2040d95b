/*
 * Profile picture form field. Tapping the picture or its edit icon opens an action dialog. The
 * dialog starts a camera or gallery request through the parent BaseCameraFragment, or opens a
 * full-screen view of the current picture. Each instance takes its own request code at
 * construction and stores it as its view tag. setParent must be called before any dialog is shown,
 * because every dialog uses the parent fragment.
 */
package fr.belsavel.belsavel.app.ui.views.component

import analytics.AnalyticsManager
import analytics.ImageManager
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.FormProfilePictureBinding
import app.dialog.AlertDialogFragment
import app.dialog.ProfilePictureDialog
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.BaseCameraFragment
import fr.belsavel.belsavel.app.ui.screens.publicprofile.profilepicture.ProfilePictureFragment
import javax.inject.Inject
import listener.DialogListener
import user.UserBean

class BelsavelFormProfilePicture(context: Context, attrs: AttributeSet?) : BelsavelFormImageField(context, attrs),
    View.OnClickListener  {

    private val binding  = FormProfilePictureBinding.inflate(LayoutInflater.from(context), this, false)
    private var pictureUrl : String? = null
    private lateinit var baseCameraFragment: BaseCameraFragment
    @Inject lateinit var imageManager : ImageManager
    @Inject lateinit var analyticsManager: AnalyticsManager
    /**
     * Fixed for the life of the view and passed with every camera and gallery request, so results
     * can be matched to this field.
     */
    private var requestCode : Int

    init {
        addView(binding.root)
        binding.pictureImageView.setOnClickListener(this)
        binding.pictureEdit.setOnClickListener(this)
        requestCode = BaseCameraFragment.nextRequestCode()
        tag = requestCode
    }

    /**
     * Must run before any click or showFeedbackDialog call; baseCameraFragment is lateinit and
     * reading it earlier throws.
     */
    override fun setParent(fragment: BaseCameraFragment) {
        this.baseCameraFragment = fragment
    }

    /**
     * The stored url decides whether the action dialog offers the view option.
     */
    fun loadPicture(pictureUrl: String?, gender: UserBean.Gender?) {
        this.pictureUrl = pictureUrl
        imageManager.loadProfilePicture(pictureUrl, binding.pictureImageView, gender)
    }

    /**
     * Both the picture and the edit icon open the same dialog; clicks from any other view are
     * ignored.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            binding.pictureEdit.id -> showActionsDialog()
            binding.pictureImageView.id -> showActionsDialog()
        }
    }

    private fun showActionsDialog() {
        // TextUtils.isEmpty treats null and "" alike. With no picture only camera and gallery are
        // offered; otherwise a third "view" action is added.
        val actions = if (TextUtils.isEmpty(pictureUrl)) {
            arrayListOf(
                R.string.dialog_picture_picture_camera,
                R.string.dialog_picture_picture_gallery
            )
        } else {
            arrayListOf(
                R.string.dialog_picture_picture_camera,
                R.string.dialog_picture_picture_gallery,
                R.string.dialog_picture_picture_view
            )
        }
        val dialog = AlertDialogFragment.newInstance(actions = actions)
        dialog.setListener(object : DialogListener {
            override fun onActionSelected(position: AlertDialogFragment.Action.ActionKind) {
                // FIRST starts the camera and SECOND opens the gallery. Any other kind opens the
                // full-screen picture.
                when (position) {
                    AlertDialogFragment.Action.ActionKind.FIRST -> baseCameraFragment.startTakePicture(requestCode, true, true)
                    AlertDialogFragment.Action.ActionKind.SECOND -> baseCameraFragment.startPickupPicture(requestCode, true, true)
                    else -> showProfilePictureFragment()
                }
            }
        })
        dialog.show(baseCameraFragment.childFragmentManager, "ActionsDialog")
    }

    /**
     * Lets the user retry: confirming logs the restart event and reopens the action dialog, and
     * cancelling only logs that the prompt was ignored.
     */
    fun showFeedbackDialog() {
        val dialog = ProfilePictureDialog.newInstance()
        dialog.show(baseCameraFragment.childFragmentManager, "dialog")
        dialog.setListener(object : DialogListener {
            override fun onConfirm() {
                analyticsManager.trackActionEvent("profile_picture_feedback_restart")
                showActionsDialog()
            }

            override fun onCancel() {
                analyticsManager.trackActionEvent("profile_picture_feedback_ignored")
            }
        })
    }

    /**
     * The chain does nothing when the parent fragment is not attached to an activity. The four
     * animations are enter, exit, pop-enter and pop-exit, in that order.
     */
    private fun showProfilePictureFragment() {
        val fragment = ProfilePictureFragment.newInstance(pictureUrl)
        val activity =  baseCameraFragment.activity
        activity?.supportFragmentManager?.beginTransaction()
            ?.setCustomAnimations(
                R.anim.fragment_slide_in_right,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                R.anim.fragment_slide_out_right
            )
            ?.p(R.id.fragment_container, fragment)?.g(null)?.h()
    }

    /**
     * Shows the picked image directly without touching pictureUrl, so the view option still
     * follows the last loadPicture url.
     */
    override fun setPictureUri(uri: Uri) {
        binding.pictureImageView.setImageURI(uri)
    }

}
