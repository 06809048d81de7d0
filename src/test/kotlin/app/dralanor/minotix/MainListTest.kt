/*
 * Drives MainActivity under Robolectric against a real RecipeDatabase. Each test writes recipes
 * straight into the database, launches the screen, waits for its asynchronous reload, and then
 * checks the list, its rows, and the activities and shares it starts. The top-level helpers are
 * shared with MainLaunchTest. They advance the main looper and real time together, because a
 * reload runs as a job whose completion the tests poll through reloadJob. Settings and flags are
 * written with commit() before a launch so the activity reads them. Rows are found through the
 * RecyclerView's view holders, so they can only be read once the list has been laid out.
 */
package app.dralanor.minotix

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import app.recipedb.RecipeDatabase
import app.recipedb.RecipeItem
import app.recipedb.RecipeListAdapter
import databinding.RecipeItemBinding
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

// Helpers of this file and MainLaunchTest.
internal val app: Application get() = RuntimeEnvironment.getApplication()
/**
 * The default shared preferences. Tests change the list's layout, sorting and search by editing
 * this store before a launch or a resume.
 */
internal fun settings() = PreferenceManager.getDefaultSharedPreferences(app)
/**
 * The separate preloadedData store. Tests put 5 under the key of the same name before launching,
 * and the restore test expects a restore to set it to 0.
 */
internal fun flags() = app.getSharedPreferences("preloadedData", 0)
/**
 * Runs the main looper tasks that fall due within ms of its clock, 100 by default. It advances
 * only Robolectric's clock, not real time.
 */
internal fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * Polls cond up to 800 times. Each round runs 10 ms of main looper tasks and then sleeps 10 ms of
 * real time so background threads can progress, which caps the sleeping at about 8 seconds. On
 * timeout the test fails with what() in the message to show the state reached.
 */
internal fun idleUntil(what: () -> Any?, cond: () -> Boolean) {
    repeat(800) {
        if (cond()) return
        idle(10)
        Thread.sleep(10)
    }
    fail("timed out, now: " + what())
}

/**
 * Creates, starts and resumes the activity, then waits until the list has an adapter and the first
 * reload job has completed. The extra idle lets the rows that reload posted be laid out before
 * callers look them up. A test that passes its own controller keeps it for later pause and resume
 * calls.
 */
internal fun launchMain(c: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java)) =
    c.setup().get().also { a ->
        idleUntil({ a.reloadJob }) { a.binding.rcView.adapter != null && a.reloadJob!!.isCompleted }
        idle()
    }

/**
 * Sorted so that comparisons ignore display order; tests that care about order compare the adapter
 * titles directly.
 */
internal fun titles(a: MainActivity) = a.adapter.items.map { it.title }.sorted()
/**
 * Waits until the list shows exactly the titles t, in any order, and the reload job has completed.
 * This way a list that matches midway through a reload is not taken as final. With no titles
 * given, it waits for an empty list.
 */
internal fun expect(a: MainActivity, vararg t: String) {
    idleUntil({ titles(a) }) { titles(a) == t.sorted() && a.reloadJob!!.isCompleted }
    idle()
}

/**
 * Inserts a recipe with test defaults: content "Steps of <title>", cooking time "20 min", and an
 * empty note and link. users fills usersreceipt: the tests show users 1 listed on the start screen
 * and users 0 listed when startScreen is false. stared "1" marks a favourite.
 */
internal fun RecipeDatabase.add(title: String, users: Int = 1, category: String = "", stared: String = "0",
    ing: String = "", time: String = "2024-03-05 14:30:00") =
    insertRecipe(title, "Steps of $title", "empty", time, ing, category, users, stared, "20 min", "", "")

/**
 * Runs a drawer menu item's action by id, as a tap on it would.
 */
internal fun nav(a: MainActivity, id: Int) = a.binding.navigationMenu.menu.performIdentifierAction(id, 0)
/**
 * Idles first so the dialog fragment shown by the previous action is attached and can be found by
 * tag. It then clicks one of the DialogInterface.BUTTON_ buttons and idles again, so the click's
 * work, such as a delete and its toast, runs before the test checks.
 */
internal fun press(a: MainActivity, tag: String, button: Int) {
    idle()
    ((a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog).getButton(button).performClick()
    idle()
}

@RunWith(RobolectricTestRunner::class)
class MainListTest {
    /**
     * Opened on the test application, the same database the activity reads; it is closed after
     * every test.
     */
    private val db = RecipeDatabase(app)

    /**
     * After forgetFileProviderRoots, the flag is committed synchronously so the activity launched
     * next reads 5.
     */
    @Before
    fun skipBundledImport() {
        forgetFileProviderRoots()
        flags().edit().putInt("preloadedData", 5).commit()
    }

    @After
    fun closeDb() = db.close()

    /**
     * Bindings of every row in adapter order. An off-screen position has no view holder and the
     * cast would fail, so this needs every row laid out, which holds for these short lists.
     */
    private fun rows(a: MainActivity): List<RecipeItemBinding> = a.adapter.items.indices.map {
        (a.binding.rcView.findViewHolderForAdapterPosition(it) as RecipeListAdapter.ViewHolder).binding
    }

    /**
     * TextView.textSize reports pixels, so expected sp sizes are converted with the activity's
     * display metrics.
     */
    private fun sp(a: MainActivity, v: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, a.resources.displayMetrics)

    /**
     * Opens the row's popup and calls its listener directly with the item, since Robolectric
     * records the menu rather than showing it. The row is located by title in the adapter, so the
     * title must be listed. The return value is the label the menu gave the item, which the
     * favourite test uses to see it switch between add and remove.
     */
    private fun popup(a: MainActivity, title: String, id: Int): String {
        rows(a)[a.adapter.items.indexOfFirst { it.title == title }].imPopupMenuButton.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val item = menu.menu.findItem(id)
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(item)
        idle()
        return item.title.toString()
    }

    /**
     * Drags across the row's vertical middle from near the left edge to the full list width in 20
     * steps, idling 5 ms between moves so the touch handling sees a gradual drag. For a width of
     * 400 each step adds 20 px; the step uses integer division. The final idle lets the swipe
     * settle and its dialog appear.
     */
    private fun swipe(a: MainActivity, position: Int) {
        val rc = a.binding.rcView
        val row = rc.findViewHolderForAdapterPosition(position)!!.itemView
        val y = row.top + row.height / 2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float) = rc.dispatchTouchEvent(
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
        send(MotionEvent.ACTION_DOWN, 5f)
        for (x in 1..20) { idle(5); send(MotionEvent.ACTION_MOVE, 5f + x * rc.width / 20) }
        send(MotionEvent.ACTION_UP, rc.width.toFloat())
        idle(1000)
    }

    @Test
    fun listFollowsStartScreenLayoutTimeFormatSortingAndTitleSize() {
        db.add("Pancakes", stared = "1")
        db.add("Omelette", time = "today")
        db.add("Borscht", users = 0, time = "2024-01-02 08:00:00")
        db.add("Apple pie", users = 0)
        settings().edit().putString("grid_setings", "2").commit()
        var a = launchMain()
        assertEquals(a.getString(R.string.myRecToolbarTitle), a.supportActionBar!!.title)
        expect(a, "Pancakes", "Omelette")
        // "time DESC": the text "today" sorts after any date; it is shown as it is.
        assertEquals(listOf("Omelette", "Pancakes"), a.adapter.items.map { it.title })
        assertEquals(2, (a.binding.rcView.layoutManager as GridLayoutManager).spanCount)
        var rows = rows(a)
        // The default format turns 2024-03-05 14:30:00 into 05-03-24 14:30, while a time that is
        // not a date is shown unchanged.
        assertEquals("today", rows[0].tvTime.text.toString())
        // The star shows only for stared "1"; INVISIBLE keeps its space in the row.
        assertEquals(View.INVISIBLE, rows[0].star.visibility)
        with(rows[1]) {
            assertEquals("Pancakes", tvTitle.text.toString())
            assertEquals("05-03-24 14:30", tvTime.text.toString())
            assertEquals(View.VISIBLE, star.visibility)
            // Grid mode shows the grid image and hides the list image, and a recipe whose image is
            // "empty" gets the ic_photo placeholder.
            assertEquals(View.VISIBLE, imItemGrid.visibility)
            assertEquals(View.GONE, imItemList.visibility)
            assertEquals(R.drawable.ic_photo, shadowOf(imItemGrid.drawable).createdFromResId)
            assertEquals(sp(a, 14f), tvTitle.textSize, 0.01f)
        }

        settings().edit().putBoolean("startScreen", false).putBoolean("grid_swich", false)
            .putString("time_format_setings", "1").putString("font_size_recipe_list", "20")
            .putString("sorting", "title ASC").commit()
        a = launchMain()
        assertEquals(a.getString(R.string.recipes), a.supportActionBar!!.title)
        expect(a, "Apple pie", "Borscht")
        assertEquals(listOf("Apple pie", "Borscht"), a.adapter.items.map { it.title })
        // With grid_swich off the list has one column, even though grid_setings still holds "2".
        assertEquals(1, (a.binding.rcView.layoutManager as GridLayoutManager).spanCount)
        rows = rows(a)
        // Format "1" gives year first: 2024-01-02 08:00:00 becomes 24-01-02 08:00.
        assertEquals("24-01-02 08:00", rows[1].tvTime.text.toString())
        assertEquals(View.GONE, rows[1].imItemGrid.visibility)
        assertEquals(View.VISIBLE, rows[1].imItemList.visibility)
        assertEquals(R.drawable.ic_photo, shadowOf(rows[1].imItemList.drawable).createdFromResId)
        assertEquals(sp(a, 20f), rows[1].tvTitle.textSize, 0.01f)
    }

    @Test
    fun tappingRowOpensTheRecipeThroughContentLauncher() {
        db.add("Pancakes")
        val a = launchMain()
        expect(a, "Pancakes")
        // A row tap starts ContentActivity for a result, with the recipe as the serializable
        // "item" extra.
        a.binding.rcView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(ContentActivity::class.java.name, started.component!!.className)
        val item = started.getSerializableExtra("item") as RecipeItem
        assertEquals("Pancakes", item.title)
        // The recipe screen's answers: +1 opens the editor on "start_editor", 1 reloads.
        shadowOf(a).receiveResult(started, Activity.RESULT_FIRST_USER + 1, Intent().putExtra("start_editor", item))
        val edit = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(EditActivity::class.java.name, edit.component!!.className)
        assertEquals(item, edit.getSerializableExtra("item"))
        // Written only to the database, so it appears only if the result makes Main read again.
        db.add("Waffles")
        shadowOf(a).receiveResult(started, Activity.RESULT_FIRST_USER, null)
        expect(a, "Pancakes", "Waffles")
    }

    @Test
    fun toolbarSearchesTitlesOrTitlesAndIngredients() {
        // Matching ignores case. "onion" finds Onion rings by its title, and finds Tomato soup
        // only once search_ingredient lets ingredients count.
        db.add("Tomato soup", ing = "tomatoes, onion")
        db.add("Onion rings", ing = "flour")
        db.add("Fruit salad", ing = "apple")
        val c = Robolectric.buildActivity(MainActivity::class.java)
        val a = launchMain(c)
        val search = a.binding.mainToolbar.menu.findItem(R.id.main_app_bar_search).actionView as SearchView
        search.setQuery("onion", false)
        expect(a, "Onion rings")
        settings().edit().putBoolean("search_ingredient", true).commit()
        // The setting is read again on resume, so the pause and resume make the change take
        // effect.
        c.pause().resume()
        // Clearing first makes the next query a change, so the listener runs again for the same
        // word.
        search.setQuery("", false)
        search.setQuery("onion", false)
        expect(a, "Onion rings", "Tomato soup")
        search.setQuery("soup", false)                     // a reload still pending when the screen goes
        c.pause().stop().destroy()
        val crashes = ArrayList<Throwable>()
        // An exception from a coroutine on the main thread after the destroy would reach this
        // thread's uncaught exception handler rather than the test. Any such error is collected
        // during the idle, and the handler is reset afterwards.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        idle()
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun categorySpinnerOffsetsAndFavouritesButtonFilter() {
        db.add("Borscht", category = "1001")
        // "1002 1003" does not match the "1001" filter, so Caesar drops out under Soups.
        db.add("Caesar", category = "1002 1003", stared = "1")
        db.add("Lentil soup", users = 0, category = "9001")
        db.add("Brownies", users = 0, category = "9005")
        var a = launchMain()
        expect(a, "Borscht", "Caesar")
        val soups = a.categoryNames.indexOf("Soups")     // My recipes: category id 1 -> "1001"
        a.binding.categoriesSelect.setSelection(soups)
        expect(a, "Borscht")
        assertEquals("1001", a.categoryFilter)
        // Favourites on top of Soups leaves nothing, because Borscht is not stared. The empty-list
        // text shows and the button switches to the filled star.
        a.binding.staredButton.performClick()
        expect(a)
        assertEquals(View.VISIBLE, a.binding.tvNoElements.visibility)
        assertEquals(R.drawable.ic_star_orange, shadowOf(a.binding.staredButton.drawable).createdFromResId)
        a.binding.categoriesSelect.setSelection(0)        // position 0 clears the filter
        // Clearing the category keeps the favourites filter, so only the stared Caesar remains.
        expect(a, "Caesar")
        assertEquals("", a.categoryFilter)
        a.binding.staredButton.performClick()
        expect(a, "Borscht", "Caesar")
        assertEquals(R.drawable.ic_star_border_orange, shadowOf(a.binding.staredButton.drawable).createdFromResId)

        // With startScreen false, only users 0 recipes are listed and the same spinner builds
        // 9000-based codes.
        settings().edit().putBoolean("startScreen", false).commit()
        a = launchMain()
        a.binding.categoriesSelect.setSelection(5)        // all recipes: position 5 -> "9005"
        expect(a, "Brownies")
        assertEquals("9005", a.categoryFilter)
        a.binding.categoriesSelect.setSelection(0)
        expect(a, "Brownies", "Lentil soup")
    }

    @Test
    fun popupMenuTogglesFavouriteAndSharesTextShoppingListAndPdf() {
        db.add("Pancakes", ing = "2 eggs\n200 g flour")
        val a = launchMain()
        expect(a, "Pancakes")
        // The first toggle is labelled as adding. It stars the recipe in the database, and after
        // the reload the star shows on the row.
        assertEquals(a.getString(R.string.add_to_favorites), popup(a, "Pancakes", R.id.stared_pop))
        assertEquals(a.getString(R.string.stared_massage), ShadowToast.getTextOfLatestToast())
        expect(a, "Pancakes")
        assertEquals(View.VISIBLE, rows(a)[0].star.visibility)
        db.open()
        // Counts what readDbData returns for these arguments. The count goes from 1 to 0 as the
        // popup toggles, so the toggle is written to storage.
        val stared = { runBlocking { db.readDbData("", "", "1", 1, "title", false, false) }.size }
        assertEquals(1, stared())
        assertEquals(a.getString(R.string.remove_from_favorites), popup(a, "Pancakes", R.id.stared_pop))
        assertEquals(a.getString(R.string.unstared_massage), ShadowToast.getTextOfLatestToast())
        assertEquals(0, stared())

        popup(a, "Pancakes", R.id.share_pop)
        var sent = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        val text = sent.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text is the title, a blank line, the localised ingredients heading with a
        // colon, the ingredient lines, and then the steps.
        assertTrue(text, text.startsWith("Pancakes\n\n" + a.getString(R.string.ingridients) + ":\n2 eggs"))
        assertTrue(text, text.contains("Steps of Pancakes"))
        popup(a, "Pancakes", R.id.share_shopping_list_pop)
        sent = shadowOf(a).nextStartedActivity
        // The shopping list carries only the ingredient lines, with the title in the subject.
        assertEquals("2 eggs\n200 g flour", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Shopping list: Pancakes", sent.getStringExtra(Intent.EXTRA_SUBJECT))
        popup(a, "Pancakes", R.id.share_pdf_pop)
        sent = shadowOf(a).nextStartedActivity
        // The PDF option sends nothing itself; it hands the recipe to PdfCreatorActivity.
        assertEquals(PdfCreatorActivity::class.java.name, sent.component!!.className)
        assertEquals("Pancakes", (sent.getSerializableExtra("item") as RecipeItem).title)
    }

    @Test
    fun popupMenuSharesCsvFileThroughFileProvider() {
        db.add("Pancakes", ing = "2 eggs")
        val a = launchMain()
        expect(a, "Pancakes")
        popup(a, "Pancakes", R.id.share_csv_pop)
        // The share starts only after the file is written, so the test polls for it instead of
        // relying on a single idle.
        idleUntil({ "no share" }) { shadowOf(a).peekNextStartedActivity() != null }
        val sent = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("content://app.dralanor.minotix/tmp/Pancakes.csv",
            sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        // The file is named after the title and sits in the cache's tmp folder that the content
        // uri points to.
        val lines = File(a.cacheDir, "tmp/Pancakes.csv").readLines()
        // A header row follows, then title, steps, ingredients, cooking time, note and link; the
        // empty note and link end the row with two commas.
        assertEquals(listOf("Title,Desc,Ingredient,CookingTime,Note,Link",
            "Pancakes,Steps of Pancakes,2 eggs,20 min,,"), lines)
    }

    @Test
    fun popupMenuEditOpensEditorAndItsResultReloads() {
        db.add("Pancakes")
        val a = launchMain()
        expect(a, "Pancakes")
        popup(a, "Pancakes", R.id.edit_pop)
        val req = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(EditActivity::class.java.name, req.component!!.className)
        assertEquals("Pancakes", (req.getSerializableExtra("item") as RecipeItem).title)
        db.add("Waffles")                                  // the editor's save
        // Answering the editor's request with result code 3 makes Main read the database again.
        shadowOf(a).receiveResult(req, 3, null)
        expect(a, "Pancakes", "Waffles")
    }

    @Test
    fun popupDeleteAsksFirstAndReportsReadOnlyDatabase() {
        db.add("Pancakes")
        db.add("Omelette")
        val a = launchMain()
        expect(a, "Omelette", "Pancakes")
        popup(a, "Pancakes", R.id.delete_pop)
        press(a, "DeleteFromPopUpDialog", DialogInterface.BUTTON_NEGATIVE)
        assertEquals(a.getString(R.string.canseled), ShadowToast.getTextOfLatestToast())
        // Titles are read at once because a declined delete starts no reload.
        assertEquals(listOf("Omelette", "Pancakes"), titles(a))

        popup(a, "Pancakes", R.id.delete_pop)
        press(a, "DeleteFromPopUpDialog", DialogInterface.BUTTON_POSITIVE)
        assertEquals(a.getString(R.string.deleted), ShadowToast.getTextOfLatestToast())
        expect(a, "Omelette")

        // Replaces the activity helper's connection with a read-only one on the same file, so the
        // next delete fails inside the database call.
        a.helper.database = SQLiteDatabase.openDatabase(
            a.getDatabasePath("MyDb.db").path, null, SQLiteDatabase.OPEN_READONLY)
        popup(a, "Omelette", R.id.delete_pop)
        press(a, "DeleteFromPopUpDialog", DialogInterface.BUTTON_POSITIVE)
        assertEquals(a.getString(R.string.read_only_db), ShadowToast.getTextOfLatestToast())
        // The swipe path reaches the same read-only failure through its own dialog, and the row
        // stays.
        swipe(a, 0)
        press(a, "DeleteDialog", DialogInterface.BUTTON_POSITIVE)
        assertEquals(a.getString(R.string.read_only_db), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Omelette"), titles(a))
    }

    @Test
    fun swipeAsksToDeleteAndNoBringsTheRowBack() {
        // Pancakes has the later time, so under the default time DESC order it sits at position 0
        // and is the row swiped.
        db.add("Pancakes", time = "2024-03-05 14:30:00")
        db.add("Omelette", time = "2024-03-04 14:30:00")
        val a = launchMain()
        expect(a, "Omelette", "Pancakes")
        swipe(a, 0)
        press(a, "DeleteDialog", DialogInterface.BUTTON_NEGATIVE)
        assertEquals(a.getString(R.string.canseled), ShadowToast.getTextOfLatestToast())
        expect(a, "Omelette", "Pancakes")
        // Declining puts the swiped row back at its resting offset.
        assertEquals(0f, a.binding.rcView.findViewHolderForAdapterPosition(0)!!.itemView.translationX)
        assertEquals(1, a.binding.rcView.itemDecorationCount)   // one swipe helper, however many reloads

        swipe(a, 0)
        press(a, "DeleteDialog", DialogInterface.BUTTON_POSITIVE)
        assertEquals(a.getString(R.string.deleted), ShadowToast.getTextOfLatestToast())
        expect(a, "Omelette")
        // Reading the database directly confirms the delete reached storage, not only the adapter.
        db.open()
        assertEquals(listOf("Omelette"), runBlocking { db.readDbData("", "", "", 1, "title", false, false) }.map { it.title })
    }

    @Test
    fun backTwiceWithinTwoSecondsLeaves() {
        val a = launchMain()
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals(a.getString(R.string.back_to_exit), ShadowToast.getTextOfLatestToast())
        idle(2100)
        Thread.sleep(2100)                                 // the app reads the wall clock
        a.onBackPressedDispatcher.onBackPressed()
        assertFalse(a.isFinishing)
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
