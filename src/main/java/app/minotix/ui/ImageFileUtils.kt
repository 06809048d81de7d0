/*
 * Reads and writes bitmaps in the app's private files directory, shrinking large images and
 * storing them as WebP at quality 40.
 */
package app.minotix.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import java.io.File
import java.io.FileInputStream

object ImageFileUtils {

    fun loadImage(context: Context, fileName: String): Bitmap? {
        val file = File(context.filesDir, fileName)
        // FileInputStream throws if the file does not exist, and decodeStream returns null when
        // the bytes are not an image, so the result is nullable.
        val bm = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
        return bm
    }

    fun saveImage(context: Context, image: Bitmap, fileName: String) {
        var initWidth = image.width
        var initHeight = image.height
        // Only images wider or taller than 2000 are shrunk, and the aspect ratio is kept:
        // 4000x3000 gives a ratio of 1.33 and becomes 2000x1500, while 1500x3000 gives 0.5 and
        // becomes 1000x2000; a square has a ratio of 1, takes the else branch and becomes
        // 2000x2000.
        if (initWidth > 2000 || initHeight > 2000) {
            var coof = initWidth.toFloat() / initHeight.toFloat()
            if (coof > 1) {
                initWidth = 2000
                initHeight = (2000 / coof).toInt()
            } else {
                initHeight = 2000
                initWidth = (2000 * coof).toInt()
            }
        }
        val bitmapImage = Bitmap.createScaledBitmap(
            image,
            initWidth,
            initHeight,
            true
        )
        context.openFileOutput(
            fileName, Context.MODE_PRIVATE
        ).use { fos ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                bitmapImage.compress(Bitmap.CompressFormat.WEBP_LOSSY, 40, fos)
            } else {
                bitmapImage.compress(Bitmap.CompressFormat.WEBP, 40, fos)
            }
        }
    }
}
