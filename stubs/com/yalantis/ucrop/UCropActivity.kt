// Stand-in for uCrop's crop screen (com.github.yalantis:ucrop, not served by the registry): it hands
// the picked picture back uncropped, copied to the destination that the request names, with uCrop's
// result (RESULT_OK and the output Uri, or RESULT_ERROR and the error when the picture can't be read
// or written).
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.IntentCompat
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class UCropActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = IntentCompat.getParcelableExtra(intent, UCrop.EXTRA_INPUT_URI, Uri::class.java)
        val destination = IntentCompat.getParcelableExtra(intent, UCrop.EXTRA_OUTPUT_URI, Uri::class.java)
        try {
            if (source == null || destination == null) throw FileNotFoundException("Both input and output Uri must be specified")
            val input = contentResolver.openInputStream(source) ?: throw FileNotFoundException(source.toString())
            // A file destination is written as a file, as uCrop does.
            val output = if (destination.scheme == "file") FileOutputStream(destination.path)
                else contentResolver.openOutputStream(destination) ?: throw FileNotFoundException(destination.toString())
            input.use { output.use { input.copyTo(output) } }
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination))
        } catch (e: IOException) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }
}
