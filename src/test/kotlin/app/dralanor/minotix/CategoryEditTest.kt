/*
 * Robolectric tests of the category editor: adding from the list screen, renaming across a
 * rotation and deleting, with the result that Main and the recipe editor see. Categories are
 * seeded with RecipeDatabase before the activity starts, rows are found by their displayed text,
 * and the edit dialog is reached as a DialogFragment by its tag. A result code of 1
 * (RESULT_FIRST_USER) is what tells Main to reload its category spinner. Lists fill
 * asynchronously, so each step waits on the shown rows rather than asserting at once.
 */
package app.dralanor.minotix

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.recipedb.RecipeDatabase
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CategoryEditTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Adapter items as strings in display order; a list without an adapter gives an empty list.
     */
    private fun shown(list: ListView) = (0 until (list.adapter?.count ?: 0)).map { list.adapter.getItem(it).toString() }

    /**
     * The row view is built with getView so the item click gets a real view. The looper is idled
     * so the dialog fragment is committed before it is looked up under "CategoryEditDialog".
     */
    private fun tap(activity: CategoryEdit, name: String): AlertDialog {
        val list = activity.binding.categoryList
        val pos = shown(list).indexOf(name)
        list.performItemClick(list.adapter.getView(pos, null, list), pos, pos.toLong())
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("CategoryEditDialog") as DialogFragment
        return fragment.dialog as AlertDialog
    }

    /**
     * Depth-first search for the first EditText under a view, or null when there is none.
     */
    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }

    private fun startEditor(vararg categories: String): ActivityController<CategoryEdit> {
        RecipeDatabase(app).apply { categories.forEach { insertCategory(it) }; close() }
        val controller = Robolectric.buildActivity(CategoryEdit::class.java).setup()
        // Requires exactly the seeded names in sorted order, so it also checks that the list is
        // sorted by name.
        waitFor("the list") { shown(controller.get().binding.categoryList) == categories.sorted() }
        return controller
    }

    @Test
    fun drawerOpensCategoriesAndAnAddedCategoryReachesMainAndTheEditor() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val started = drawerIntent(main, R.id.categories, CategoryEdit::class.java)

        val edit = Robolectric.buildActivity(CategoryEdit::class.java, started).setup().get()
        waitFor("the default categories") { shown(edit.binding.categoryList).contains("Soups") }
        edit.binding.edNewCategory.setText("Pasta")
        edit.binding.btAddCategory.performClick()
        waitFor("the new row") { shown(edit.binding.categoryList).contains("Pasta") }
        // A successful add clears the input field.
        assertEquals("", edit.binding.edNewCategory.text.toString())
        assertEquals(1, shadowOf(edit).resultCode)

        // Result 1 makes Main reload its category spinner.
        shadowOf(main).receiveResult(started, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        waitFor("Main's spinner") { (0 until main.binding.categoriesSelect.adapter.count).any { main.binding.categoriesSelect.adapter.getItem(it) == "Pasta" } }

        // A new EditActivity with no recipe extra must also offer the category just added.
        val editor = Robolectric.buildActivity(EditActivity::class.java, Intent(app, EditActivity::class.java)).setup().get()
        waitFor("the editor's categories") { editor.categoryNames.contains("Pasta") }
        editor.binding.categorySelect.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (editor.supportFragmentManager.findFragmentByTag("CategoryDialog") as DialogFragment).dialog as AlertDialog
        val items = dialog.listView.adapter
        assertTrue((0 until items.count).any { items.getItem(it) == "Pasta" })
    }

    @Test
    fun renameKeepsTheTypedTextOverARotationAndShowsTheNewName() {
        val controller = startEditor("Soups", "Salads")
        // categoryIds and categoryNames are parallel; the id is kept to show later that a rename
        // keeps the row's id.
        val id = controller.get().categoryIds[controller.get().categoryNames.indexOf("Soups")]
        editText(tap(controller.get(), "Soups").window!!.decorView)!!.setText("Stews")

        // recreate destroys and rebuilds the activity; the dialog fragment comes back through the
        // fragment manager with the typed text still in it.
        controller.recreate()
        val edit = controller.get()
        waitFor("the list again") { shown(edit.binding.categoryList).size == 2 }
        val dialog = (edit.supportFragmentManager.findFragmentByTag("CategoryEditDialog") as DialogFragment).dialog as AlertDialog
        assertEquals("Stews", editText(dialog.window!!.decorView)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the renamed row") { shown(edit.binding.categoryList) == listOf("Salads", "Stews") }
        assertEquals(1, shadowOf(edit).resultCode)
        assertEquals(id, edit.categoryIds[edit.categoryNames.indexOf("Stews")])
    }

    @Test
    fun deleteIsRefusedWhileARecipeHoldsTheCategoryElseTheCategoryGoes() {
        val controller = startEditor("Soups", "Salads", "Drinks")
        val edit = controller.get()
        val ids = edit.categoryNames.zip(edit.categoryIds).toMap()
        // The editor stores "1000" then id+1000 and ';' for each chosen category.
        RecipeDatabase(app).apply {
            // For Soups id 3 and Salads id 4 the category field reads 10001003;1004;, one entry
            // per category.
            insertRecipe("Borscht", "", "empty", "", "", "1000${ids["Soups"]!! + 1000};${ids["Salads"]!! + 1000};", 1, "0", "", "", "")
            close()
        }
        for (used in listOf("Soups", "Salads")) {
            tap(edit, used).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
            waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.category_in_use) }
            // Cleared so the next wait can only match a refusal raised by the following tap.
            ShadowToast.reset()
        }
        assertEquals(listOf("Drinks", "Salads", "Soups"), shown(edit.binding.categoryList))

        tap(edit, "Drinks").getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        waitFor("the delete") { shown(edit.binding.categoryList) == listOf("Salads", "Soups") }
        assertEquals(app.getString(R.string.category_deleted), ShadowToast.getTextOfLatestToast())
        // RESULT_FIRST_USER is 1, the same reload signal the add and rename paths return.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(edit).resultCode)
        // Checked in the database itself, not only in the shown list.
        assertFalse(RecipeDatabase(app).getCategories().any { it.name == "Drinks" })
    }
}
