/*
 * Drives EditActivity under Robolectric from intent to stored row. Each test builds the editor
 * with an "item" extra or a "category_item" extra and fills its fields. It picks categories
 * through the CategoryDialog and images through an ACTION_OPEN_DOCUMENT result, saves from the
 * menu, then reads my_table directly. All helpers share the application's files directory and its
 * recipe database, so the assertions assume each test starts with no user recipes and no ".webp"
 * files. Category loading and saving finish off the main thread, so every step either idles the
 * main looper or waits on a condition before asserting.
 */
package app.dralanor.minotix

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.minotix.ui.EditFragmentCallback
import app.recipedb.RecipeDatabase
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import app.recipedb.RecipeItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditActivityTest {
    /**
     * The files directory, the cache directory and the database in the helpers below are all
     * resolved from this application.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs only the tasks already queued on the main looper and does not wait for background
     * threads; work on Dispatchers.IO is awaited with waitFor instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads only user recipes (usersreceipt = 1) through a separate database connection, which it
     * closes before returning. Each row is a list of nine strings in the SELECT's column order, so
     * index 6 is the category string, 7 the user flag and 8 the image name.
     */
    private fun rows(): List<List<String>> {
        val db = RecipeDatabase(app).apply { open() }
        val out = db.database!!.rawQuery("SELECT title, content, ingredient, cooktime, note, link, category, usersreceipt, image FROM my_table WHERE usersreceipt = 1", null).use {
            // moveToNext returns false after the last row, and the lambda then returns null, which
            // ends generateSequence; an empty table gives an empty list.
            generateSequence { if (it.moveToNext()) (0..8).map { i -> it.getString(i) } else null }.toList()
        }
        db.close()
        return out
    }

    /**
     * Writes a real 8 by 8 PNG so the editor's decoder gets valid data, and returns the same File
     * so the call can be chained.
     */
    private fun png(file: File) = file.apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }

    /**
     * The file lives in cacheDir, not filesDir, so it is never counted as a saved image by
     * written().
     */
    private fun pngUri(name: String) = Uri.fromFile(png(File(app.cacheDir, name)))

    /** A saved image: a generated ".webp" name whose file is written. */
    private fun written(name: String) = name.endsWith(".webp") && File(app.filesDir, name).length() > 0

    /**
     * setup() runs create, start and resume, and ready() then holds until the categories have
     * loaded, so callers get an editor whose category field already reacts to clicks.
     */
    private fun editor(intent: Intent): ActivityController<EditActivity> {
        val c = Robolectric.buildActivity(EditActivity::class.java, intent).setup()
        ready(c)
        return c
    }

    /** The categories are read on Dispatchers.IO; the category field takes clicks once they are in. */
    private fun ready(c: ActivityController<EditActivity>) = waitFor { c.get().binding.categorySelect.hasOnClickListeners() }

    /**
     * The started intent is checked first to show the button opens the document picker for any
     * image type. The Uri is then returned as RESULT_OK data, and idle() lets the activity handle
     * that result.
     */
    private fun pickImage(activity: EditActivity, uri: Uri) {
        activity.binding.imButtonSetImage.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        assertEquals("image/*", picker.type)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    /**
     * Each position is looked up in activity.categoryNames, so the dialog list must follow that
     * order. A name missing from the list gives indexOf -1 and clicks an invalid position. The
     * positive button applies all the clicks together.
     */
    private fun pickCategories(activity: EditActivity, vararg names: String) {
        activity.binding.categorySelect.performClick()
        idle()
        val dialog = dialog(activity, "CategoryDialog")
        for (name in names) {
            val pos = activity.categoryNames.indexOf(name)
            dialog.listView.performItemClick(null, pos, pos.toLong())
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * The dialog must already be showing: a missing fragment makes the cast to DialogFragment
     * throw, and so does a dialog that is not an AlertDialog.
     */
    private fun dialog(activity: EditActivity, tag: String) = (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog

    /**
     * The order is title, description, usage, cooking time, note, link. zip stops at the shorter
     * list, so passing two texts sets only the title and the description and leaves the other
     * fields as they are.
     */
    private fun fill(activity: EditActivity, vararg texts: String) {
        val b = activity.binding
        listOf(b.edTitle, b.edDesc, b.edUsage, b.cookingTime, b.note, b.link).zip(texts).forEach { (v, t) -> v.setText(t) }
    }

    /**
     * Saving completes asynchronously, so the helper waits for isFinishing before it reads the
     * result. Every successful save is expected to end with result code 3.
     */
    private fun save(activity: EditActivity) {
        shadowOf(activity).clickMenuItem(R.id.save)
        waitFor { activity.isFinishing }
        assertEquals(3, shadowOf(activity).resultCode)
    }

    @Test
    fun newRecipeWithCategoriesAndPickedImageIsSavedAndListed() {
        // Starting from MainActivity checks the intent that Main's add item actually builds, not
        // one made by the test.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        shadowOf(main).clickMenuItem(R.id.add)
        val started = shadowOf(main).nextStartedActivity
        assertTrue(started.hasExtra("category_item"))
        val activity = editor(started).get()
        fill(activity, "Pancakes", "Fry them.", "2 eggs", "20 min", "Thin", "https://example.org/p")
        pickCategories(activity, "Salads", "Desserts")
        // The field lists the heading followed by the names sorted alphabetically. Salads was
        // clicked first and Desserts second, but Desserts is shown first.
        assertEquals(app.getString(R.string.category_select) + "\nDesserts\nSalads", activity.binding.categorySelect.text.toString())
        pickImage(activity, pngUri("picked.png"))
        assertEquals(View.VISIBLE, activity.binding.imDeleteImageButton.visibility)
        save(activity)
        // single() holds because rows() counts user recipes only and the database starts empty.
        val row = rows().single()
        // Ids in the dialog's order (by name): Desserts is 5, Salads 2.
        assertEquals(listOf("Pancakes", "Fry them.", "2 eggs", "20 min", "Thin", "https://example.org/p", "10001005;1002;", "1"), row.subList(0, 8))
        // The stored name is a newly generated ".webp" file in filesDir, not the picked
        // "picked.png".
        assertTrue(written(row[8]))
        // Result code 3 is handed back to Main, which is then expected to list the new recipe.
        shadowOf(main).receiveResult(started, 3, null)
        idle()
        val rc = main.binding.rcView
        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out by hand before its children are searched.
        rc.measure(0, 0); rc.layout(0, 0, 1000, 2000)
        assertTrue((0 until rc.childCount).any { rc.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text == "Pancakes" })
    }

    /** The default categories (as Main's first launch inserts them) and one recipe with an image file. */
    private fun stored(title: String, image: String = "old.webp"): RecipeItem {
        val db = RecipeDatabase(app).apply { open() }
        if (db.readCatId().isEmpty()) app.resources.getStringArray(R.array.categories_for_filter).forEach { db.insertCategory(it) }
        png(File(app.filesDir, image))
        db.insertRecipe(title, "Cook it.", image, "2024-01-01 10:00:00", "1 kg beef", "10001003;", 1, "1", "30 min", "Hot", "", )
        val id = db.database!!.rawQuery("SELECT max(_id) FROM my_table", null).use { it.moveToFirst(); it.getInt(0) }
        db.close()
        return RecipeItem(title, "Cook it.", image, "2024-01-01 10:00:00", "1 kg beef", id, "10001003;", 1, "1", false, "30 min", "Hot", "")
    }

    /**
     * Passing "item" opens the editor on an existing recipe; newRecipe instead passes an empty
     * "category_item", which is the new-recipe path.
     */
    private fun editItem(item: RecipeItem) = editor(Intent(app, EditActivity::class.java).putExtra("item", item))

    private fun newRecipe() = editor(Intent(app, EditActivity::class.java).putExtra("category_item", ""))

    @Test
    fun editLoadsTheRecipeAndSavingUpdatesTheRowKeepingTheImage() {
        val activity = editItem(stored("Stew")).get()
        val b = activity.binding
        assertEquals(listOf("Stew", "Cook it.", "1 kg beef", "30 min", "Hot"), listOf(b.edTitle, b.edDesc, b.edUsage, b.cookingTime, b.note).map { it.text.toString() })
        assertEquals(app.getString(R.string.category_select) + "\nMain dishes", b.categorySelect.text.toString())
        assertEquals(View.VISIBLE, b.imDeleteImageButton.visibility)
        assertTrue(b.imMainImage.drawable != null)
        b.edTitle.setText("Beef stew")
        save(activity)
        // Only the title changed: the category string, the user flag and the image name stay as
        // stored.
        assertEquals(listOf("Beef stew", "10001003;", "1", "old.webp"), rows().single().let { listOf(it[0], it[6], it[7], it[8]) })
        // Leaving the image untouched must not delete its file.
        assertTrue(File(app.filesDir, "old.webp").exists())
    }

    @Test
    fun editRemovingOrReplacingTheImageDeletesTheOldFile() {
        // The first recipe uses a.webp. Deleting its image hides the delete button, saving stores
        // "empty", and the old file is removed.
        val removed = editItem(stored("Stew", "a.webp")).get()
        removed.binding.imDeleteImageButton.performClick()
        assertEquals(View.GONE, removed.binding.imDeleteImageButton.visibility)
        save(removed)
        assertEquals("empty", rows().single()[8])
        assertFalse(File(app.filesDir, "a.webp").exists())
        // After the first save a second stored recipe exists, so its row is picked by title
        // instead of with single().
        val replaced = editItem(stored("Roast", "b.webp")).get()
        pickImage(replaced, pngUri("new.png"))
        save(replaced)
        val image = rows().single { it[0] == "Roast" }[8]
        assertTrue(image != "b.webp" && written(image))
        assertFalse(File(app.filesDir, "b.webp").exists())
    }

    /**
     * The first idle() lets the SaveDialog that Back or Up posts attach before it is looked up;
     * the second lets the button's effect run.
     */
    private fun answerSaveDialog(activity: EditActivity, button: Int) {
        idle()
        dialog(activity, "SaveDialog").getButton(button).performClick()
        idle()
    }

    @Test
    fun backOrUpAsksToSave() {
        val edited = editItem(stored("Stew")).get()
        edited.binding.edTitle.setText("Changed")
        edited.onBackPressedDispatcher.onBackPressed()
        // The neutral answer dismisses the dialog and leaves the editor open.
        answerSaveDialog(edited, DialogInterface.BUTTON_NEUTRAL)
        assertFalse(edited.isFinishing)
        edited.onBackPressedDispatcher.onBackPressed()
        // The negative answer closes the editor without saving, so the stored title is still
        // "Stew".
        answerSaveDialog(edited, DialogInterface.BUTTON_NEGATIVE)
        assertTrue(edited.isFinishing)
        assertEquals("Stew", rows().single()[0])
        val fresh = newRecipe().get()
        fill(fresh, "Salad", "Cut it.")
        // Up (android.R.id.home) raises the same dialog as Back, and the positive answer saves
        // before the editor finishes.
        shadowOf(fresh).clickMenuItem(android.R.id.home)
        answerSaveDialog(fresh, DialogInterface.BUTTON_POSITIVE)
        waitFor { fresh.isFinishing }
        assertEquals(3, shadowOf(fresh).resultCode)
        // A new recipe without an image stores "empty" and writes no file.
        assertEquals(listOf("Salad", "Cut it.", "", "empty"), rows().single { it[0] == "Salad" }.let { listOf(it[0], it[1], it[6], it[8]) })
        // Only the first recipe's old.webp may exist, which shows that the new recipe wrote no
        // image file.
        assertTrue(app.filesDir.listFiles()!!.none { it.name.endsWith(".webp") && it.name != "old.webp" })
    }

    @Test
    fun rotationKeepsCategoriesImageAndEditState() {
        val edit = editItem(stored("Stew"))
        // Soups is added to the stored Main dishes, not swapped in for it.
        pickCategories(edit.get(), "Soups")
        edit.get().binding.imDeleteImageButton.performClick()
        // recreate() builds a new activity instance, which loads its categories again, so ready()
        // must be called again before the asserts.
        edit.recreate()
        ready(edit)
        assertEquals(app.getString(R.string.category_select) + "\nMain dishes\nSoups", edit.get().binding.categorySelect.text.toString())
        assertEquals(View.GONE, edit.get().binding.imDeleteImageButton.visibility)
        save(edit.get())
        // The picked category's id is appended after the one already stored, and the image removed
        // before rotation is saved as "empty".
        assertEquals(listOf("Stew", "10001003;1001;", "empty"), rows().single().let { listOf(it[0], it[6], it[8]) })
        assertFalse(File(app.filesDir, "old.webp").exists())
        val fresh = newRecipe()
        fill(fresh.get(), "Toast")
        pickImage(fresh.get(), pngUri("bread.png"))
        // For a new recipe the picked image also survives recreation, and the delete button stays
        // visible.
        fresh.recreate()
        ready(fresh)
        assertEquals(View.VISIBLE, fresh.get().binding.imDeleteImageButton.visibility)
        assertEquals("Toast", fresh.get().binding.edTitle.text.toString())
        save(fresh.get())
        assertTrue(written(rows().single { it[0] == "Toast" }[8]))
    }

    @Test
    fun unreadablePickedImageShowsTheToastAndSavesNoImage() {
        // With invalid image data disallowed, Robolectric fails to decode the text file instead of
        // returning a placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val file = File(app.cacheDir, "broken.png").apply { writeText("not an image") }
        val activity = newRecipe().get()
        fill(activity, "Broken")
        pickImage(activity, Uri.fromFile(file))
        save(activity)
        // The unreadable image produces the corrupted-image toast, but the recipe is still saved,
        // with "empty" as its image name.
        assertEquals(app.getString(R.string.im_is_corrupted), ShadowToast.getTextOfLatestToast())
        assertEquals("empty", rows().single()[8])
        assertTrue(app.filesDir.listFiles()!!.none { it.name.endsWith(".webp") })
    }

    @Test
    fun clickedBannerIsHiddenForAnHour() {
        val activity = newRecipe().get()
        assertEquals(View.VISIBLE, activity.binding.adFrame.visibility)
        (activity.binding.adFrame.getChildAt(0) as AdView).performAdClick()
        assertEquals(View.GONE, activity.binding.adFrame.visibility)
        // The click stores a time under "AdTime" in the "AdTime" preferences, and the check only
        // requires it to fall within the last minute. A second editor reads that time and starts
        // with the banner hidden.
        assertTrue(app.getSharedPreferences("AdTime", 0).getLong("AdTime", 0) > System.currentTimeMillis() - 60000)
        assertEquals(View.GONE, newRecipe().get().binding.adFrame.visibility)
    }

    @Test
    fun loadedInterstitialIsShownAfterSavingOrLeaving() {
        // The first pass leaves by saving and the second by Back with the negative answer.
        // InterstitialAd.testAd gives each editor a loaded ad to show.
        for (leave in listOf(false, true)) {
            val ad = InterstitialAd()
            InterstitialAd.testAd = ad
            val activity = newRecipe().get()
            fill(activity, "Ad $leave")
            if (leave) {
                activity.onBackPressedDispatcher.onBackPressed()
                answerSaveDialog(activity, DialogInterface.BUTTON_NEGATIVE)
            } else save(activity)
            // Either way out sets an EditFragmentCallback on the ad and clears the activity's
            // interstitialAd reference.
            assertTrue(ad.fullScreenContentCallback is EditFragmentCallback)
            assertTrue(activity.isFinishing && activity.interstitialAd == null)
        }
        // Only the pass that saved stored a recipe; the one that answered "don't save" left
        // nothing.
        assertEquals(listOf("Ad false"), rows().map { it[0] })
    }
}
