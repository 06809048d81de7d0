/*
 * Checks FullScrinImage, which shows a recipe image from filesDir named by the "image" extra. One
 * test reaches it from ContentActivity's image tap and checks the decoded size. One feeds it bytes
 * that can't be decoded. One toggles the keep-screen-on window flag and then closes the screen.
 * Images are written with javax.imageio on the JVM, so the bitmap the screen shows has a known
 * width and height.
 */
package app.dralanor.minotix

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.WindowManager
import app.recipedb.RecipeItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The full-screen recipe image. */
@RunWith(RobolectricTestRunner::class)
class FullScrinImageTest {

    /**
     * The getter asks for the application on every access instead of keeping one instance in a
     * field.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Opens the screen directly with the same "user_recipe" value that the tap-through test
     * expects ContentActivity to pass.
     */
    private fun fullScreen(image: String) = Robolectric.buildActivity(FullScrinImage::class.java,
        Intent(app, FullScrinImage::class.java).putExtra("image", image).putExtra("user_recipe", 1)).setup().get()

    @Test
    fun tappedRecipeImageShowsFullScreen() {
        // The 40 by 30 size differs in each dimension, so a swapped width and height would fail
        // the asserts below.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", File(app.filesDir, "pic.png"))
        val item = RecipeItem("Pie", "Bake", "pic.png", "", "flour", 1, "", 1, "0", false, "30", "", "")
        val content = Robolectric.buildActivity(ContentActivity::class.java, Intent(app, ContentActivity::class.java).putExtra("item", item)).setup().get()
        // Lets ContentActivity finish the work it posted before the image is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        content.binding.imRecipe.performClick()
        val opened = shadowOf(content).nextStartedActivity
        assertEquals(FullScrinImage::class.java.name, opened.component!!.className)
        assertEquals(1, opened.getIntExtra("user_recipe", 0))

        val image = Robolectric.buildActivity(FullScrinImage::class.java, opened).setup().get()
        val shown = (image.binding.fullImage.drawable as BitmapDrawable).bitmap
        assertEquals(40, shown.width)
        assertEquals(30, shown.height)
        // A successful decode shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun corruptedImageGivesAToast() {
        // Without this, Robolectric would decode the text file into a placeholder bitmap and no
        // toast would appear.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        File(app.filesDir, "bad.png").writeText("not an image")
        fullScreen("bad.png")
        assertEquals(app.getString(R.string.im_is_corrupted), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun screenOnButtonTogglesTheFlagAndCloseFinishes() {
        ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", File(app.filesDir, "pic.png"))
        val image = fullScreen("pic.png")
        // The lambda reads the window flags again on each call, so it sees each toggle.
        val flags = { image.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON }
        assertEquals(0, flags())
        image.binding.screenOnButton.performClick()
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags())
        assertEquals(R.drawable.ic_screen_on, shadowOf(image.binding.screenOnButton.drawable).createdFromResId)
        assertEquals(app.getString(R.string.screen_on), ShadowToast.getTextOfLatestToast())
        // Reset so the null check below shows that switching the flag off gives no toast.
        ShadowToast.reset()
        image.binding.screenOnButton.performClick()
        assertEquals(0, flags())
        assertEquals(R.drawable.ic_screen_off, shadowOf(image.binding.screenOnButton.drawable).createdFromResId)
        assertNull(ShadowToast.getTextOfLatestToast())

        image.binding.closeButton.performClick()
        assertTrue(image.isFinishing)
    }
}
