/*
 * Robolectric tests of the recipe screen, which receives a RecipeItem under "item" either from a
 * row tap in Main or directly. Helpers insert rows into my_table with RecipeDatabase and read them
 * back as "title|ingredient|usersreceipt|image" strings. Others switch the pager to the
 * ingredients tab, or fill and press dialog fragments found by tag. The ingredients tab scales
 * amounts through IngredientCalcDialog and saves through SaveRecalculatedRecipe, where the
 * positive button saves a copy and the negative one overwrites. The recipe tab covers text
 * formatting, the image, editing through Main and deletion, and result code 1 is what a finished
 * screen returns after changing data.
 */
package app.dralanor.minotix

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import app.minotix.ui.IngredientFragment
import app.minotix.ui.RecipeViewModel
import app.recipedb.RecipeDatabase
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
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ContentActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Inserts a recipe and returns it as the list hands it on. */
    private fun insert(title: String, ingredients: String, users: Int = 1, uri: String = "empty"): RecipeItem {
        val db = RecipeDatabase(app).apply { open() }
        // The same fields feed insertRecipe, so the returned item matches the stored row.
        val r = RecipeItem(title, "Mix it.\nBake it.", uri, "2024-01-01 10:00:00", ingredients, 0, "1000", users, "0", false, "40 min", "Serve hot", "https://example.org/r")
        db.insertRecipe(r.title, r.desc, r.uri, r.time, r.ingridient, r.category, users, r.staredReceipt, r.cookingTime, r.note, r.link)
        // The new row's id is read back as the largest _id, which is the row just inserted when
        // nothing else writes in between.
        r.id = db.database!!.rawQuery("SELECT max(_id) FROM my_table", null).use { it.moveToFirst(); it.getInt(0) }
        db.close()
        return r
    }

    /**
     * One string per row in table order, with columns joined by '|' and usersreceipt read as a
     * number, so a whole row can be compared in one assertion.
     */
    private fun rows(): List<String> {
        val db = RecipeDatabase(app).apply { open() }
        val out = db.database!!.rawQuery("SELECT title, ingredient, usersreceipt, image FROM my_table", null).use {
            generateSequence { if (it.moveToNext()) "${it.getString(0)}|${it.getString(1)}|${it.getInt(2)}|${it.getString(3)}" else null }.toList()
        }
        db.close()
        return out
    }

    /**
     * Returns the controller rather than the activity so tests can recreate it.
     */
    private fun open(item: RecipeItem) =
        Robolectric.buildActivity(ContentActivity::class.java, Intent(app, ContentActivity::class.java).putExtra("item", item)).setup().also { idle() }

    private fun ingredients(activity: ContentActivity): IngredientFragment {
        // Page 1 is the ingredients tab; the fragment is looked up only after the switch and an
        // idle, and single() fails if none or several exist.
        activity.binding.viewPager.currentItem = 1
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<IngredientFragment>().single()
    }

    /** Presses a button of the dialog fragment shown under the tag, after filling its fields. */
    private fun press(fm: FragmentManager, tag: String, button: Int, vararg texts: String) {
        // Idled first so the dialog shown by the preceding click is committed. Fields are filled
        // in depth-first order, so texts[0] goes to the first EditText of the layout.
        idle()
        val dialog = (fm.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
        val fields = ArrayList<EditText>()
        fun collect(v: View) { if (v is EditText) fields += v; if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i)) }
        collect(dialog.window!!.decorView)
        texts.forEachIndexed { i, t -> fields[i].setText(t) }
        // Idled again so work posted by the button has run before the caller asserts.
        dialog.getButton(button).performClick()
        idle()
    }

    /**
     * The first field is the amount present and the second the amount required; 200 and 300 scale
     * every amount by 1.5.
     */
    private fun recalc(fragment: IngredientFragment, present: String, required: String) {
        fragment.binding.ibCalc.performClick()
        press(fragment.childFragmentManager, "IngredientCalcDialog", BUTTON_POSITIVE, present, required)
    }

    /** Starts Main, taps the recipe's row and starts the activity Main asked for. */
    private fun openFromMain(title: String): Pair<MainActivity, ContentActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val rc = main.binding.rcView
        // The RecyclerView creates no child rows until it is measured and laid out; 1000 by 2000
        // pixels leaves room for the inserted recipe's row.
        rc.measure(0, 0); rc.layout(0, 0, 1000, 2000)
        (0 until rc.childCount).map { rc.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvTitle).text == title }.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(ContentActivity::class.java, started).setup().get()
        idle()
        return main to activity
    }

    @Test
    fun rowTapShowsRecipeTabAndIngredientTab() {
        // commit() writes synchronously, so the screen reads the 20 sp size and the indent option
        // when it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("font_size", "20").putBoolean("first_line_indent", true).commit()
        insert("Bread", "200 g flour")
        val activity = openFromMain("Bread").second
        val tabs = activity.binding.tabLayout
        assertEquals(listOf(app.getString(R.string.recipe), app.getString(R.string.ingridients)), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val info = activity.findViewById<TextView>(R.id.tvInfo)
        val text = info.text.toString()
        for (part in listOf(app.getString(R.string.cooking_time) + ":", "40 min", "Mix it.", "Bake it.", "Serve hot", "https://example.org/r")) assertTrue(text, text.contains(part))
        // With first_line_indent each line starts with four no-break spaces, so the second line of
        // the method reads this way.
        assertTrue(text.contains("\u00a0\u00a0\u00a0\u00a0Bake it."))
        // textSize is in pixels: 20 sp times scaledDensity.
        assertEquals(20f * app.resources.displayMetrics.scaledDensity, info.textSize, 0.01f)
        // An image uri of "empty" hides the image view.
        assertEquals(View.GONE, activity.binding.imRecipe.visibility)
        val fragment = ingredients(activity)
        assertEquals("200 g flour", fragment.binding.tvUseCase.text.toString())
    }

    @Test
    fun editReturnsTheRecipeAndMainOpensTheEditor() {
        insert("Soup", "1 l water")
        val (main, activity) = openFromMain("Soup")
        shadowOf(activity).clickMenuItem(R.id.edit_content)
        assertTrue(activity.isFinishing)
        // Editing finishes with RESULT_FIRST_USER + 1 and the recipe under "start_editor". Main
        // answers that result by starting EditActivity with the recipe under "item".
        assertEquals(Activity.RESULT_FIRST_USER + 1, shadowOf(activity).resultCode)
        val data = shadowOf(activity).resultIntent
        assertEquals("Soup", (data.getSerializableExtra("start_editor") as RecipeItem).title)
        shadowOf(main).receiveResult(Intent(main, ContentActivity::class.java), Activity.RESULT_FIRST_USER + 1, data)
        val editor = shadowOf(main).nextStartedActivity
        assertEquals(EditActivity::class.java.name, editor.component!!.className)
        assertEquals("Soup", (editor.getSerializableExtra("item") as RecipeItem).title)
    }

    @Test
    fun tappedImageOpensTheFullScreenImageAlsoAfterRotation() {
        writeImage("pic.png")
        // The uri is the name of a file in filesDir, written by writeImage.
        val controller = open(insert("Pie", "1 egg", uri = "pic.png"))
        // Recreated first so the image and its click handler are checked after a rotation.
        controller.recreate()
        idle()
        val activity = controller.get()
        assertEquals(View.VISIBLE, activity.binding.imRecipe.visibility)
        assertTrue(activity.binding.imRecipe.drawable != null)
        activity.binding.imRecipe.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FullScrinImage::class.java.name, started.component!!.className)
        assertEquals("pic.png", started.getStringExtra("image"))
        // user_recipe is 1 because the recipe was inserted with users 1.
        assertEquals(1, started.getIntExtra("user_recipe", 0))
    }

    private fun writeImage(name: String) = app.openFileOutput(name, 0).use {
        // A 4 by 4 PNG is enough to give the recipe a decodable image; mode 0 is MODE_PRIVATE.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }

    /**
     * Opens the save dialog, answers it with the given button and waits until the screen finishes.
     */
    private fun saveOption(fragment: IngredientFragment, button: Int) {
        fragment.binding.ibSave.performClick()
        press(fragment.childFragmentManager, "SaveRecalculatedRecipe", button)
        waitFor { fragment.requireActivity().isFinishing }
    }

    @Test
    fun recalculatedRecipeIsSavedAsCopyWithItsOwnImage() {
        writeImage("pic.png")
        val activity = open(insert("Cake", "200 g flour", uri = "pic.png")).get()
        val fragment = ingredients(activity)
        recalc(fragment, "200", "300")
        saveOption(fragment, BUTTON_POSITIVE)
        assertEquals(1, shadowOf(activity).resultCode)
        val copy = rows().single { it.startsWith("Copy of Cake|") }.split("|")
        // The copy holds the scaled ingredients and is marked as the user's own with usersreceipt
        // 1.
        assertEquals(listOf("300 g flour", "1"), copy.subList(1, 3))
        // The copy gets its own .webp file in filesDir, while the original row keeps pic.png.
        assertTrue(copy[3].endsWith(".webp") && File(app.filesDir, copy[3]).length() > 0)
        assertTrue(rows().contains("Cake|200 g flour|1|pic.png"))
    }

    @Test
    fun overwriteChangesMyRecipeButCopiesABundledOne() {
        val mine = open(insert("Stew", "2 onions")).get()
        var fragment = ingredients(mine)
        recalc(fragment, "2", "3")
        saveOption(fragment, BUTTON_NEGATIVE)
        assertEquals(1, shadowOf(mine).resultCode)
        assertEquals(app.getString(R.string.recipe_updated), ShadowToast.getTextOfLatestToast())
        // A recipe with usersreceipt 1 is overwritten in place.
        assertTrue(rows().contains("Stew|3 onions|1|empty"))
        // usersreceipt 0 marks a bundled recipe. Overwriting leaves it as it was and adds a "Copy
        // of" row owned by the user.
        val bundled = open(insert("Borscht", "2 beets", users = 0)).get()
        fragment = ingredients(bundled)
        recalc(fragment, "2", "3")
        saveOption(fragment, BUTTON_NEGATIVE)
        assertEquals(1, shadowOf(bundled).resultCode)
        assertTrue(rows().containsAll(listOf("Borscht|2 beets|0|empty", "Copy of Borscht|3 beets|1|empty")))
    }

    @Test
    fun deleteAsksAndRemovesTheRecipeWithItsImage() {
        writeImage("pic.png")
        val activity = open(insert("Tart", "1 egg", uri = "pic.png")).get()
        fun answer(button: Int) {
            shadowOf(activity).clickMenuItem(R.id.delete_content)
            press(activity.supportFragmentManager, "DeleteContentDialog", button)
        }
        // Negative cancels: the screen stays open and the row is kept.
        answer(BUTTON_NEGATIVE)
        assertEquals(app.getString(R.string.canseled), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertEquals(1, rows().size)
        answer(BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.deleted), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertEquals(1, shadowOf(activity).resultCode)
        assertEquals(0, rows().size)
        // Deleting the recipe also removes its image file from filesDir.
        assertFalse(File(app.filesDir, "pic.png").exists())
    }

    @Test
    fun recalculationScalesTheIngredientsAndShowsSave() {
        val controller = open(insert("Cake", "200 g flour, 1/3 cup, 2,5 l, 10 %"))
        var fragment = ingredients(controller.get())
        recalc(fragment, "200", "300")
        // 2,5 is read with a decimal comma, and 2.5 × 1.5 is written as 3.75 with a point; the 10
        // % is left unscaled.
        assertEquals("300 g flour, 0.51 cup, 3.75 l, 10 %", fragment.binding.tvUseCase.text.toString())
        // The save button is visible once a recalculation has been made.
        assertEquals(View.VISIBLE, fragment.binding.ibSave.visibility)
        controller.recreate()
        idle()
        // The scaled text survives recreation of the activity.
        fragment = ingredients(controller.get())
        assertEquals("300 g flour, 0.51 cup, 3.75 l, 10 %", fragment.binding.tvUseCase.text.toString())
        // A later value of the recipe data is shown as it comes, not replaced by the restored text.
        val next = insert("Cake", "400 g flour")
        // Set on the main thread through the activity's RecipeViewModel, the way a new recipe
        // value would arrive.
        ViewModelProvider(controller.get())[RecipeViewModel::class.java].getRecipeData().value = next
        idle()
        assertEquals("400 g flour", fragment.binding.tvUseCase.text.toString())
        // Showing the new value does not change the item's own ingredient text.
        assertEquals("400 g flour", next.ingridient)
    }
}
