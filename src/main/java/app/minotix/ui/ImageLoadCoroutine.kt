/*
 * Produces a bitmap for a recipe image, picking its source from cookingNoteMode and imageName, and
 * falls back to the bundled app icon if loading fails.
 */
package app.minotix.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.dralanor.minotix.R
import com.bumptech.glide.Glide

class ImageLoadCoroutine(
    private val cookingNoteMode: Int,
    private val context: Context,
    private val imageName: String
) {

    suspend operator fun invoke(): Bitmap {
        try {
            val uri =
                if (cookingNoteMode == 1 && imageName != "empty") {
                    context.filesDir.path + "/" + imageName
                } else if (cookingNoteMode == 0 && imageName != "empty") {
                    "https://images.recipes.example/" + imageName
                } else {
                    "file:///android_asset/units/item_image/icon_app.webp"
                }
            // get() blocks until Glide delivers a bitmap sized for 200 by 100, or throws.
            return Glide.with(context)
                .asBitmap()
                .load(uri)
                .submit(200, 100)
                .get()
        } catch (e: Exception) {
            // Any exception, such as a missing file or a failed download, yields the icon scaled
            // to 200 by 200.
            val sourceBitmap: Bitmap = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.icon_app
            )
            return Bitmap.createScaledBitmap(sourceBitmap, 200, 200, true)
        }
    }
}
