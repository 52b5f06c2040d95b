/*
 * Lets a fragment get a picture from the camera or the system photo picker, crop it with UCrop,
 * and pass the cropped file to the subclass through onPictureSelected. Both paths end in
 * startCrop. The camera path runs startTakePicture, then a permission check, then
 * dispatchTakePictureIntent, then onActivityResult with code 2484. The gallery path runs
 * startPickupPicture, then the picker, then onGalleryResult. The crop result comes back to
 * onActivityResult, which reports outputs above 1,000,000 bytes to CrashReporter before calling
 * onPictureSelected. File URIs, picture options and source metadata are shared fields, set when a
 * request starts and saved across recreation.
 */
package fr.belsavel.belsavel.app.ui.screens

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.date.ConnectivityUtils
import app.date.Logger
import app.date.QrCodeGenerator
import app.date.ToastUtils
import com.google.firebase.Firebase
import com.yalantis.ucrop.UCrop
import crash.CrashReporter
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.FileTooLargeException
import javax.inject.Inject

/**
 * Subclasses implement onPictureSelected and call startTakePicture or startPickupPicture.
 * fileManagerUtils is injected by Hilt, so it is available once the fragment is attached.
 */
@AndroidEntryPoint
abstract class BaseCameraFragment : Hilt_BaseCameraFragment() {

    /**
     * Set by both start methods and saved and restored across recreation. This class reads it
     * nowhere else.
     */
    open var pictureViewTag = 0
    /**
     * Like pictureViewTag, it is stored, saved and restored but not read by this class.
     */
    open var isPictureEdit = true
    /**
     * Chooses the crop mode in startCrop: true gives a square 1:1 crop with a circular dim layer
     * and no grid, false a free-form crop.
     */
    open var isCirclePicture = false

    /**
     * Uri of the current Picture
     */
    lateinit var destinationPictureUri: Uri

    /**
     * Uri of the picture taken with the camera, to be cropped
     */
    private lateinit var cameraPictureUri: Uri

    /* Variables used to report data to Firebase in case of file size super */
    private var sourceSize: Long = -1
    private var sourceDimensions: String? = null
    /**
     * Either "camera" or "gallery", set just before startCrop on each path. sourceSize uses -1 for
     * an unknown size.
     */
    private var sourceOrigin: String? = null


    /**
     * Assigned in onCreate. Launching before then throws, because the property is lateinit.
     */
    private lateinit var photoPickerActivityLauncher: ActivityResultLauncher<PickVisualMediaRequest>


    /**
     * Get the utility classed, needed to get the image from disk
     */
    @Inject
    lateinit var fileManagerUtils: ConnectivityUtils

    /**
     * A tag is the absolute hash of "picture" plus a random number in 0..100000 inclusive. For
     * example, drawing 42 hashes "picture42", so the same draw always yields the same tag.
     */
    companion object TagGenerator {
        /** Generates a random tag to identify a picture view */
        fun generateTag(): Int {
            val number = (0..100000).random()
            val generatedTag = Math.abs("picture$number".hashCode())
            Logger.debug("Rydo", "BelsavelFormPicture generatedTag() : $generatedTag")
            return generatedTag
        }
    }

    /* *************************************************************************************************
* Taking pictures
 ***********************************************************************************************/
    /**
     * Dispatch a intent to take a picture
     */
    private fun dispatchTakePictureIntent() {
        Logger.debug("Rydo", "BaseCameraFragment.dispatchTakePictureIntent()")
        // Does nothing when the fragment has no activity. It creates two files: one receives the
        // camera output, and the other is the crop destination.
        activity?.let { currentActivity ->
            val pictureFile = fileManagerUtils.createImageFile()
            cameraPictureUri = Uri.fromFile(pictureFile)
            destinationPictureUri = Uri.fromFile(fileManagerUtils.createImageFile())
            // The camera app gets a FileProvider content URI for the first file. cameraPictureUri
            // keeps the plain file URI of that same file so UCrop can read it later.
            val providerPictureUri = FileProvider.getUriForFile(currentActivity, "fr.belsavel.belsavel.app.provider", pictureFile)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, providerPictureUri)
            }
            Logger.debug("Rydo", "BaseCameraFragment.dispatchTakePictureIntent() providerPictureUri = $providerPictureUri")
            // If no app handles the capture intent, nothing is launched and no feedback is shown,
            // although both files have already been created.
            intent.resolveActivity(currentActivity.packageManager)?.also {
                // 2484 must match the branch in onActivityResult.
                startActivityForResult(intent, 2484)
                Logger.debug("Rydo", "BaseCameraFragment.dispatchTakePictureIntent() startActivityForResult (REQUEST_IMAGE_CAPTURE)")
            }
        }
    }

/* *************************************************************************************************
* Intent results
 ***********************************************************************************************/

    /**
     * Called with the cropped picture
     */
    abstract fun onPictureSelected(pictureUri: Uri)


    /* *************************************************************************************************
    * Gallery picture selection
     ***********************************************************************************************/

    private fun registerPhotoPicker(): ActivityResultLauncher<PickVisualMediaRequest> {
        // The Activity Result API requires registration while the fragment is being created, which
        // is why onCreate calls this.
        return registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            onGalleryResult(uri)
        }
    }

    private fun onGalleryResult(uri: Uri?) {
            // A null uri, meaning the picker was closed, ends the flow with no callback.
            uri?.let {
                sourceOrigin = "gallery"
                destinationPictureUri = Uri.fromFile(fileManagerUtils.createImageFile())
                startCrop(uri, destinationPictureUri)
            }

    }

    /**
     *  Get file size and dimensions of [uri] and compare to the variables in order to
     * report that data to Firebase
     */
    private fun reportLargeFile(uri: Uri, size: Long) {
        // Pairs the cropped file's dimensions with the source size, dimensions and origin that
        // startCrop recorded for this crop.
        val cropDimensions = QrCodeGenerator.getImageDimensions(uri)
        val cropED = """Large file detected : file size above 1 Mo
            source file size : $sourceSize
            source file dimensions : $sourceDimensions
            source file origin : $sourceOrigin
            destination file size : $size
            destination file dimensions : $cropDimensions
        """.trimIndent()
        Logger.warn("Cropped image", cropED)

        // Records a non-fatal FileTooLargeException with custom keys. The dimension and origin
        // keys are skipped when null, while both size keys are always set.
        CrashReporter.getInstance(Firebase).apply {
            recordException(FileTooLargeException())
            setCustomKey("source_file_size", sourceSize)
            sourceDimensions?.let { setCustomKey("source_file_dimensions", it) }
            sourceOrigin?.let { setCustomKey("source_file_origin", it) }
            setCustomKey("destination_file_size", size)
            setCustomKey("destination_file_dimensions", cropDimensions)
        }
    }

    private fun handleLargeFile(destinationPictureUri: Uri) {
        val fileSize = QrCodeGenerator.getFileSize(context, destinationPictureUri)
        // Only sizes strictly above 1,000,000 bytes are reported: 1,200,000 is, but exactly
        // 1,000,000 or a null size is not. The picture is delivered to the subclass either way.
        if (fileSize != null && fileSize > 1_000_000) {
            reportLargeFile(destinationPictureUri, fileSize)
        }
    }

    /* *************************************************************************************************
* Picture crop
 ***********************************************************************************************/
    private fun startCrop(source: Uri, destination: Uri) {
        /* Used for Firebase records */
        val size = QrCodeGenerator.getFileSize(context, source)
        // A null size becomes -1. These values are used only if the cropped output later turns out
        // too large.
        sourceSize = size ?: - 1
        sourceDimensions = QrCodeGenerator.getImageDimensions(source)

        // Output is JPEG at quality 90. Bottom controls are hidden, so the aspect ratio is set
        // only by the code below.
        val options = UCrop.Options().apply {
            setHideBottomControls(true)
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            setCompressionQuality(90)
            setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.black))
            setToolbarTitle(getString(R.string.picture_crop_title))

            if (isCirclePicture) {
                setShowCropGrid(false)
                setCircleDimmedLayer(true)
            } else {
                setFreeStyleCropEnabled(true)
            }
        }

        val uCrop = UCrop.of(source, destination)
        if (isCirclePicture) {
            uCrop.withAspectRatio(1.0f, 1.0f)
        }
        // The crop result is capped at 800 by 800 pixels, and it is forced square only for circle
        // pictures.
        uCrop.withMaxResultSize(800, 800)
        uCrop.withOptions(options)
        // The result comes back through onActivityResult with UCrop.REQUEST_CROP.
        startActivityForResult(uCrop.getIntent(requireContext()), UCrop.REQUEST_CROP)
    }

    /* *************************************************************************************************
* Utils
 ***********************************************************************************************/
    /**
     * Pick a picture from the gallery
     */
    open fun startPickupPicture(tag : Int, pictureEdit : Boolean, circlePicture : Boolean) {
        Logger.debug("Rydo", "BaseCameraFragment.startPickupPicture pictureViewTag = $tag")
        // The options are stored before launching because the result arrives later, in
        // onGalleryResult and startCrop, which read them.
        pictureViewTag = tag
        isPictureEdit = pictureEdit
        isCirclePicture = circlePicture
        photoPickerActivityLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }


    /**
     * Check permissions for taking a picture
     */
    open fun startTakePicture(tag : Int, pictureEdit : Boolean, circlePicture : Boolean) {
        pictureViewTag = tag

        isPictureEdit = pictureEdit
        isCirclePicture = circlePicture

        // Without the camera permission, the request goes out with code 4587.
        // onRequestPermissionsResult then continues to dispatchTakePictureIntent if the permission
        // is granted.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 4587)
        } else {
            dispatchTakePictureIntent()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A cancelled or failed capture does nothing. On success, the file the camera app
            // wrote behind cameraPictureUri is cropped into destinationPictureUri.
            2484 -> if (resultCode == Activity.RESULT_OK) {
                sourceOrigin = "camera"
                startCrop(cameraPictureUri, destinationPictureUri)
            }
            // On success, the size check runs before the subclass receives the destination URI. A
            // cancelled crop, which is neither RESULT_OK nor RESULT_ERROR, is ignored.
            UCrop.REQUEST_CROP -> if (resultCode == Activity.RESULT_OK) {
                handleLargeFile(destinationPictureUri)
                onPictureSelected(destinationPictureUri)
            } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
                // A Throwable from UCrop shows its own message in a long toast. Without one, a
                // generic string is shown.
                val cropError = UCrop.getError(data)
                if (cropError != null) {
                    Logger.error("Rydo", "handleCropError: ", cropError)

                    val toast = Toast.makeText(activity, cropError.message, Toast.LENGTH_LONG)
                    ToastUtils.style(toast).show()

                } else {
                    val toast = Toast.makeText(activity, R.string.ride_modify_generic_error, Toast.LENGTH_SHORT)
                    ToastUtils.style(toast).show()

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run here so the launcher exists before startPickupPicture can launch it.
        photoPickerActivityLauncher = registerPhotoPicker()

    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // An empty grantResults, as happens when the request is interrupted, is treated like a
            // denial and shows the toast.
            4587 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.debug("Rydo", "BaseCameraFragment.onRequestPermissionsResult() REQUEST_CAMERA_PERMISSION PERMISSION_GRANTED")
                dispatchTakePictureIntent()
            } else {
                val toast = Toast.makeText(activity, getString(R.string.request_photo_after_denied, "Rydo"), Toast.LENGTH_SHORT)
                ToastUtils.style(toast).show()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The lateinit URIs are written only once set, because reading an unset lateinit throws.
        if (::destinationPictureUri.isInitialized) {
            outState.putParcelable("state_destination_picture_uri", destinationPictureUri)
            Logger.debug("Rydo", "BaseCameraFragment destinationPictureUri saved $destinationPictureUri")
        }
        if (::cameraPictureUri.isInitialized) {
            outState.putParcelable("state_camera_picture_uri", cameraPictureUri)
        }
        // The remaining keys are always written, so onViewCreated reads back real values rather
        // than the getInt and getBoolean defaults.
        outState.run {
            putInt("current_picture_view_tag", pictureViewTag)
            putBoolean("is_picture_edit", isPictureEdit)
            putBoolean("is_circle_picture", isCirclePicture)
            putLong("source_uri_size", sourceSize)
            putString("source_uri_dimen", sourceDimensions)
            putString("source_uri_origin", sourceOrigin)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores state only on recreation. A missing URI key leaves its lateinit field unset.
        savedInstanceState?.run {
            getParcelable<Uri>("state_destination_picture_uri")
                ?.let {
                    destinationPictureUri = it
                    Logger.debug("Rydo", "BaseCameraFragment destinationPictureUri read $destinationPictureUri")
                }
            getParcelable<Uri>("state_camera_picture_uri")?.let { cameraPictureUri = it }
            pictureViewTag = getInt("current_picture_view_tag")
            isPictureEdit = getBoolean("is_picture_edit")
            isCirclePicture = getBoolean("is_circle_picture")
            sourceSize = getLong("source_uri_size")
            sourceDimensions = getString("source_uri_dimen")
            sourceOrigin = getString("source_uri_origin")
        }
    }

}
