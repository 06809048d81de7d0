/*
 * Exercises SettingsActivity against the real database and app files. It covers the stored
 * preference values, backup and restore of recipes with their images, CSV export and import, and
 * the consent form. Each test seeds recipes through RecipeDatabase, clicks a panel, answers the
 * document picker through Robolectric's recorded intents, and waits for the background work to
 * report with a toast. Results are compared through recipes(), a title-ordered snapshot of the
 * table, so a round trip must reproduce every listed column.
 */
package app.dralanor.minotix

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.preference.TwoStatePreference
import app.recipedb.RecipeDatabase
import consent.ConsentFormImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = forgetFileProviderRoots()

    /**
     * Builds and fully starts a new SettingsActivity on each call.
     */
    private fun settings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /** Clicks [panel] and returns the uri of the file it shares with ACTION_SEND. */
    private fun sharedFrom(settings: SettingsActivity, panel: View): Uri {
        panel.performClick()
        waitFor("the share") { shadowOf(settings).peekNextStartedActivity() != null }
        val share = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        return share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
    }

    /**
     * Checks only the most recent toast, so a wait on it ends as soon as that message is the
     * latest.
     */
    private fun toastIs(id: Int) = ShadowToast.getTextOfLatestToast() == app.getString(id)

    /**
     * Every recipe gets the same date and category "1000", plus ingredients, note and link derived
     * from its title, so a round trip can be checked field by field. users fills usersreceipt.
     */
    private fun addRecipe(title: String, image: String = "empty", users: Int = 1, text: String = "text of $title") =
        RecipeDatabase(app).apply { insertRecipe(title, text, image, "01-01-26", "ingredients of $title", "1000", users, "0", "30", "note", "https://example.org/$title"); close() }

    /** The recipes as rows of title, text, image, ingredients, cooking time, note, link, usersreceipt. */
    private fun recipes(): List<String> = RecipeDatabase(app).run {
        open()
        // Each row is joined with | in the query's column order, so usersreceipt always comes
        // last, which the export test relies on.
        val rows = database!!.rawQuery("SELECT title, content, image, ingredient, cooktime, note, link, usersreceipt FROM my_table ORDER BY title", null).use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString("|") { c.getString(it) } else null }.toList()
        }
        close()
        rows
    }

    /**
     * Empties my_table but leaves image files alone; tests remove those themselves.
     */
    private fun deleteAll() = RecipeDatabase(app).apply { open(); database!!.delete("my_table", null, null); close() }

    /** Clicks [view] and answers the document picker it opens with [uri], or cancels it when null. */
    private fun pick(activity: SettingsActivity, view: View, uri: Uri?): Intent {
        view.performClick()
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        if (uri == null) shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null)
        else shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        return picker
    }

    @Test
    fun preferencesHoldEveryKeyAsItIsReadAndMainFollowsAChangeOnReturn() {
        addRecipe("Soup")
        flags().edit().putInt("preloadedData", 5).commit()
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainController.get()
        // With no grid setting stored, the main list uses three columns.
        assertEquals(3, main.gridNumbers)
        val started = drawerIntent(main, R.id.settings_menu, SettingsActivity::class.java)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, started).setup().get()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat

        val db = RecipeDatabase(app).apply { open() }
        // Every list preference must store one of its own entry values. Each entry must also be
        // usable the way the app reads it: sorting values as a query's ORDER BY clause, grid and
        // time format values as integers, and sizes and spacing as floats. A bad entry throws and
        // fails the test.
        for (key in listOf("sorting", "grid_setings", "time_format_setings", "font_size_recipe_list", "font_size", "line_spacing")) {
            val list = fragment.findPreference<ListPreference>(key)!!
            assertTrue(key, list.entryValues.map { it.toString() }.contains(list.value))
            for (value in list.entryValues.map { it.toString() }) when (key) {
                "sorting" -> db.database!!.query("my_table", null, null, null, null, null, value).close()
                "grid_setings", "time_format_setings" -> Integer.parseInt(value)
                else -> value.toFloat()
            }
        }
        db.close()
        // The switches only need to exist under these keys.
        for (key in listOf("grid_swich", "search_ingredient", "startScreen", "first_line_indent"))
            assertTrue(key, fragment.findPreference<TwoStatePreference>(key) != null)

        // Main lists again on return: the new order and columns, and the recipes imported meanwhile.
        fragment.findPreference<ListPreference>("sorting")!!.value = "title ASC"
        fragment.findPreference<ListPreference>("grid_setings")!!.value = "2"
        // Two data rows under the same header the export writes, which the import accepts.
        val csv = File(app.cacheDir, "two.csv").apply { writeText("Title,Desc,Ingredient,CookingTime,Note,Link\nTart,a,b,c,d,e\nBread,a,b,c,d,e\n") }
        pick(settings, settings.binding.cvImport, Uri.fromFile(csv))
        waitFor("the import") { toastIs(R.string.import_from_csv_complete) }
        // Main reads settings and data again on resume, giving title ASC order, two columns and
        // the imported Tart and Bread.
        mainController.pause().resume()
        waitFor("the reload") { main.adapter.items.map { it.title } == listOf("Bread", "Soup", "Tart") }
        assertEquals(2, (main.binding.rcView.layoutManager as GridLayoutManager).spanCount)
        // After a restore Settings returns RESULT_OK and Main starts the app again.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null)
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSharedBackupOfTwoRecipesWithAnImageBringsThemBackAfterADelete() {
        // Cake names an image file that must travel with the backup.
        addRecipe("Cake", "cake.webp")
        addRecipe("Soup")
        File(app.filesDir, "cake.webp").writeText("IMAGE")
        val before = recipes()
        flags().edit().putInt("preloadedData", 5).commit()
        val settings = settings()

        val uri = sharedFrom(settings, settings.binding.tvBackup)
        assertEquals("app.dralanor.minotix", uri.authority)
        // Once the backup file is ready, the progress layout is hidden again.
        assertEquals(View.GONE, settings.binding.progressLayout.visibility)

        // The restore replaces what is there: the deleted recipes and image come back, a newer one goes.
        deleteAll()
        File(app.filesDir, "cake.webp").delete()
        addRecipe("Newer")
        pick(settings, settings.binding.cvRestore, uri)
        // Progress shows as soon as the restore starts, and back is refused with a toast while it
        // runs.
        assertEquals(View.VISIBLE, settings.binding.progressLayout.visibility)
        settings.onBackPressedDispatcher.onBackPressed()
        assertTrue(toastIs(R.string.back_rest_in_progress))
        assertFalse(settings.isFinishing)

        waitFor("the restore") { toastIs(R.string.data_restored) }
        assertEquals(before, recipes())
        assertEquals("IMAGE", File(app.filesDir, "cake.webp").readText())
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        // A completed restore sets preloadedData to 0 and returns RESULT_OK, which makes Main
        // start the app again.
        assertEquals(0, flags().getInt("preloadedData", -1))
        assertEquals(View.GONE, settings.binding.progressLayout.visibility)
        settings.onBackPressedDispatcher.onBackPressed()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun restoreChangesNothingOnACancelledPickOrAFileThatIsNotABackup() {
        addRecipe("Soup")
        flags().edit().putInt("preloadedData", 5).commit()
        val settings = settings()
        pick(settings, settings.binding.cvRestore, null)
        assertTrue(toastIs(R.string.cancel_import))

        // A readable file that is not a backup is refused; recipes, result code and flag stay as
        // they were.
        val text = File(app.cacheDir, "notes.txt").apply { writeText("Title,Desc\nSoup,hot\n") }
        pick(settings, settings.binding.cvRestore, Uri.fromFile(text))
        waitFor("the refusal") { toastIs(R.string.data_read_error) }
        assertEquals(listOf("Soup"), recipes().map { it.substringBefore('|') })
        assertNotEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        assertEquals(5, flags().getInt("preloadedData", -1))
    }

    @Test
    fun anExportThenAnImportIntoAnEmptyNotebookGivesTheSameRecipes() {
        // Quotes, commas, a semicolon and a line break check that the CSV quoting round-trips.
        addRecipe("Pie, \"apple\"", text = "line one\nline two; with a comma, too")
        addRecipe("Soup")
        addRecipe("Bundled", users = 0)
        val settings = settings()

        val uri = sharedFrom(settings, settings.binding.tvExport)
        val file = File(app.cacheDir, "tmp/RCN_export.csv")
        assertEquals("Title,Desc,Ingredient,CookingTime,Note,Link", file.readLines().first())
        // Only usersreceipt 1 rows are exported. The CSV carries neither image nor usersreceipt,
        // so for the rows to match, the import must fill them with "empty" and 1 as the originals
        // had.
        val exported = recipes().filter { it.endsWith("|1") }

        deleteAll()
        val picker = pick(settings, settings.binding.cvImport, uri)
        // The import picker asks for text documents.
        assertEquals("text/*", picker.type)
        waitFor("the import") { toastIs(R.string.import_from_csv_complete) }
        assertEquals(exported, recipes())
        assertEquals(View.GONE, settings.binding.progressLayout.visibility)
    }

    @Test
    fun importRefusesACancelledPickAndAFileWithOtherColumns() {
        val settings = settings()
        pick(settings, settings.binding.cvImport, null)
        assertTrue(toastIs(R.string.cancel_import))

        // A header with other columns is refused, and the table stays empty.
        val other = File(app.cacheDir, "other.csv").apply { writeText("Name,Text\nSoup,hot\n") }
        pick(settings, settings.binding.cvImport, Uri.fromFile(other))
        waitFor("the refusal") { toastIs(R.string.data_read_error) }
        assertEquals(emptyList<String>(), recipes())
    }

    @Test
    fun theConsentFormShowsAgainAndStoresTheAnswer() {
        val settings = settings()
        // Cleared so the form read after the click is the one this click opened.
        ConsentFormImpl.latest = null
        settings.binding.tvConsent.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val form = ConsentFormImpl.latest!!
        val client = shadowOf(form.webView).webViewClient
        // The form shows its dialog once its page reports loaded.
        client.onPageFinished(form.webView, form.formSpec.baseUrl)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Answering through the consent:accept url closes the dialog and stores status 3 in the
        // consent preferences.
        client.shouldOverrideUrlLoading(form.webView, "consent:accept")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(3, app.getSharedPreferences("consent", 0).getInt("status", 0))
    }
}
