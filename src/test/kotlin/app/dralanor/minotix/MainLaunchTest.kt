/*
 * Covers MainActivity's launch work and its navigation. It checks the first-launch category insert
 * and bundled-recipe import, the rate prompt driven by launch counters, the drawer's switch
 * between user and bundled recipes, and the screens the drawer opens along with the results Main
 * gets back. The launch state is read through flags(): preloadedData at 5 and preloadedCategory at
 * 1 mark the import and the insert as done, rate_app counts launches, and not_rated_app keeps the
 * prompt coming. Tests that aren't about the import set preloadedData to 5 first so Main skips it.
 */
package app.dralanor.minotix

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.preference.PreferenceFragmentCompat
import app.recipedb.RecipeDatabase
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import review.ReviewService

@RunWith(RobolectricTestRunner::class)
class MainLaunchTest {
    /**
     * The connection is opened only where a test calls open(), and reset() closes it after every
     * test.
     */
    private val db = RecipeDatabase(app)

    @After
    fun reset() {
        // Review availability is turned back off so a test that enabled it doesn't affect the next
        // one.
        ReviewService.setAvailableForTest(false, false)
        db.close()
    }

    /**
     * readDbData is a suspend call, so it runs under runBlocking. The tests rely on these
     * arguments returning the bundled recipes.
     */
    private fun bundled() = runBlocking { db.readDbData("", "", "", 0, "category", false, false) }

    @Test
    fun firstLaunchInsertsCategoriesAndImportsBundledRecipesOnce() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(a.getString(R.string.import_recipes), a.binding.importText.text.toString())
        idleUntil({ flags().all }) { flags().getInt("preloadedData", 0) == 5 }
        idleUntil({ a.binding.progressLayout.visibility }) { a.binding.progressLayout.visibility == View.GONE }
        assertEquals(1, flags().getInt("preloadedCategory", 0))
        val names = app.resources.getStringArray(R.array.categories_for_filter).toList()
        db.open()
        // readCatName returns the names sorted, so they are compared with the sorted resource
        // array.
        assertEquals(names.sorted(), db.readCatName())
        val recipes = bundled()
        // The six bundled recipes come back in import order, and each carries its own category
        // string.
        assertEquals((9001..9006).map { it.toString() }, recipes.map { it.category })
        assertTrue(recipes.all { it.uri == "empty" && it.staredReceipt == "0" })
        with(recipes[0]) {
            assertEquals("Tomato soup", title)
            assertEquals("2024-01-15 12:00:00", time)
            assertTrue(desc, desc.startsWith("Fry the onion") && desc.contains("\nBlend"))
            assertTrue(ingridient.startsWith("1 onion\n500 g tomatoes"))
            assertEquals(listOf("35 min", "Serve with toasted bread.", ""), listOf(cookingTime, note, link))
        }

        // A second launch neither inserts the categories nor imports the recipes again.
        db.database!!.execSQL("UPDATE my_table SET title = ? WHERE title = ?", arrayOf("Lemon water", "Lemonade"))
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The ids list holds one more entry than the stored names. idle(500) then leaves time for
        // any late import before the counts are checked.
        idleUntil({ b.categoryIds }) { b.categoryIds.size == names.size + 1 }
        idle(500)
        assertEquals(names.size, db.readCatName().size)
        assertEquals(6, bundled().size)
        assertTrue(bundled().any { it.title == "Lemon water" })
    }

    private fun rateDialog(a: MainActivity) = a.supportFragmentManager.findFragmentByTag("RateDialog")

    /**
     * Marks the import as done and sets the rate counter and flag before launching.
     */
    private fun launchAt(count: Int, notRated: Boolean = true): MainActivity {
        flags().edit().putInt("preloadedData", 5).putInt("rate_app", count).putBoolean("not_rated_app", notRated).commit()
        return launchMain()
    }

    @Test
    fun ratePromptFromTheTwentiethLaunchLaterAndDontRate() {
        // At 18 no prompt appears, and the launch raises the counter to 19.
        assertNull(rateDialog(launchAt(18)))
        assertEquals(19, flags().getInt("rate_app", 0))
        var a = launchMain()
        // At 19 the prompt appears and the counter doesn't rise further.
        assertEquals(19, flags().getInt("rate_app", 0))
        press(a, "RateDialog", DialogInterface.BUTTON_NEUTRAL)    // later
        // "Later" resets the counter to 0 but keeps asking.
        assertEquals(0, flags().getInt("rate_app", -1))
        assertTrue(flags().getBoolean("not_rated_app", false))

        a = launchAt(19)
        press(a, "RateDialog", DialogInterface.BUTTON_NEGATIVE)   // don't rate
        assertFalse(flags().getBoolean("not_rated_app", true))
        // "Don't rate" clears not_rated_app, so even a launch at 19 no longer shows the prompt.
        assertNull(rateDialog(launchMain()))
    }

    @Test
    fun rateAsksTheInAppReview() {
        var a = launchAt(19)
        press(a, "RateDialog", DialogInterface.BUTTON_POSITIVE)   // no store app: ask again later
        assertEquals(0, flags().getInt("rate_app", -1))
        assertTrue(flags().getBoolean("not_rated_app", false))

        // With a review available, the positive answer clears not_rated_app and starts Play Core's
        // review wrapper activity.
        ReviewService.setAvailableForTest(true, false)
        a = launchAt(19)
        press(a, "RateDialog", DialogInterface.BUTTON_POSITIVE)
        idleUntil({ flags().all }) { !flags().getBoolean("not_rated_app", true) }
        assertEquals(PlayCoreDialogWrapperActivity::class.java.name,
            shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun drawerSwitchesBetweenMyRecipesAndAllRecipes() {
        flags().edit().putInt("preloadedData", 5).commit()
        db.add("Borscht", category = "1001")
        // Borscht is a user recipe and Lentil soup a bundled one (users = 0), so each list shows
        // only its own.
        db.add("Lentil soup", users = 0, category = "9001")
        val a = launchMain()
        expect(a, "Borscht")
        nav(a, R.id.all_recipes)
        assertEquals(a.getString(R.string.recipes), a.supportActionBar!!.title)
        expect(a, "Lentil soup")
        assertEquals("Soups", a.binding.categoriesSelect.adapter.getItem(1))      // the bundled categories
        nav(a, R.id.my_recipes)
        assertEquals(a.getString(R.string.myRecToolbarTitle), a.supportActionBar!!.title)
        expect(a, "Borscht")
        assertEquals("Baking", a.binding.categoriesSelect.adapter.getItem(1))     // the database's, by name
    }

    @Test
    fun drawerOpensScreensAndTheirResultsReachMain() {
        flags().edit().putInt("preloadedData", 5).commit()
        val a = launchMain()
        // Selecting position 3 must take effect before the categories screen is opened.
        a.binding.categoriesSelect.setSelection(3)
        idleUntil({ a.categoryFilterPosition }) { a.categoryFilterPosition == 3 }
        nav(a, R.id.categories)
        var req = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(CategoryEdit::class.java.name, req.component!!.className)
        // Result code 1 from the category editor resets both the filter and the spinner to
        // position 0.
        shadowOf(a).receiveResult(req, 1, null)
        idleUntil({ a.categoryFilterPosition }) {
            a.categoryFilterPosition == 0 && a.binding.categoriesSelect.selectedItemPosition == 0
        }

        nav(a, R.id.settings_menu)
        req = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(SettingsActivity::class.java.name, req.component!!.className)
        // RESULT_OK from settings relaunches Main with FLAG_ACTIVITY_CLEAR_TOP.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, null)
        val relaunch = shadowOf(a).nextStartedActivity
        assertEquals(MainActivity::class.java.name, relaunch.component!!.className)
        assertTrue(relaunch.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)

        nav(a, R.id.advice)
        assertEquals(AdviceActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.binding.navigationMenu.menu.findItem(R.id.pro_version).isVisible)   // app_market "GP"
        nav(a, R.id.pro_version)
        assertEquals(GetProVersion::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun editorAndSettingsShowTheirContentAboveTheBanner() {
        flags().edit().putInt("preloadedData", 5).commit()
        val a = launchMain()
        shadowOf(a).clickMenuItem(R.id.add)
        val editor = Robolectric.buildActivity(EditActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, drawerIntent(a, R.id.settings_menu, SettingsActivity::class.java)).setup().get()
        idle()
        // getGlobalVisibleRect returns false for a fully clipped view, so each view must keep some
        // visible height on screen.
        val preferences = (settings.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat).listView
        for (view in listOf(editor.binding.edTitle, preferences)) {
            val rect = Rect()
            assertTrue(view.getGlobalVisibleRect(rect) && rect.height() > 0)
        }
    }
}
