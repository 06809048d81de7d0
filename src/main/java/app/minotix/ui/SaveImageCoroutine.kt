/*
 * Writes the edit screen's current image to a file named currentImageName, trying the picked local
 * uri first, or otherwise the remote original and then the on-screen thumbnail. On failure the
 * file is removed, the name is reset to the "empty" sentinel and a toast is shown on the main
 * thread.
 */
package app.minotix.ui

import android.widget.Toast
import app.dralanor.minotix.EditActivity
import app.dralanor.minotix.R
import com.bumptech.glide.Glide
import androidx.core.graphics.drawable.toBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Saves image to file.
 */
suspend fun EditActivity.saveImage() {
    // The "empty" name means there is no image, so there is nothing to write.
    if (currentImageName == "empty") {
        // Skip image saving
        return
    }

    // Glide's submit().get() blocks until a bitmap for a 2000 by 2000 target is ready, so this
    // function has to run off the main thread, and that is why the toasts switch to
    // Dispatchers.Main.
    if (imageUri != null) {
        // Image from a local uri
        try {
            // Save full size image
            val imageBitmap = Glide.with(this@saveImage)
                .asBitmap()
                .load(imageUri)
                .submit(2000, 2000)
                .get()
            ImageFileUtils.saveImage(
                this@saveImage,
                imageBitmap,
                currentImageName
            )
        } catch (e: Exception) {
            // Unable to load image. Remove image file.
            File(filesDir, currentImageName).delete()
            // Resetting to the sentinel makes any later call return at the first check.
            currentImageName = "empty"
            // Show error message
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    this@saveImage,
                    getString(R.string.im_is_corrupted),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    } else {
        // Image from cloud or thumbnail
        try {
            // Save full size image from cloud
            val imageBitmap = Glide.with(this@saveImage)
                .asBitmap()
                .load("https://images.recipes.example/$originalImageName")
                .submit(2000, 2000)
                .get()
            ImageFileUtils.saveImage(
                this@saveImage,
                imageBitmap,
                currentImageName
            )
        } catch (e: Exception) {
            // This is the fallback when the remote load fails. A null drawable throws at !! and
            // lands in the inner catch, just as a failed write does.
            try {
                // Save thumbnail
                val drawable = binding.imMainImage.drawable
                ImageFileUtils.saveImage(
                    this@saveImage,
                    drawable!!.toBitmap(),
                    currentImageName
                )
            } catch (e1: Exception) {
                // Unable to load thumbnail.
                File(filesDir, currentImageName).delete()
                currentImageName = "empty"
                // Show error message
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        this@saveImage,
                        getString(R.string.im_is_corrupted),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
