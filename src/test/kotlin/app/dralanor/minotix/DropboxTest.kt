/*
 * Robolectric tests of the Dropbox section of Settings, run against LocalDropboxRequestor, which
 * accepts tokens registered with addToken and keeps account files under its folder(). The access
 * token lives in the "DropBox" preferences under "access-token". With a token the screen shows the
 * account and backup views; without one, or with a refused one, it shows the log-in view. Upload
 * writes RCN_backup.rcn and stores the time under "last-upload". Restore asks through a snackbar,
 * replaces the database content and reports with a toast and the activity result.
 */
package app.dralanor.minotix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.recipedb.RecipeDatabase
import com.dropbox.core.android.AuthActivity
import dropboxstub.LocalDropboxRequestor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Dropbox in Settings: log-in, account, upload and restore against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class DropboxTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Where the requestor keeps the upload for the registered account, so tests can check, create
     * or damage the backup directly.
     */
    private val remoteBackup get() = File(LocalDropboxRequestor.folder(), "files/ana@example.com/RCN_backup.rcn")

    @Before
    fun setUp() {
        // Registers the token the tests use and deletes the account's files, so no backup is left
        // from an earlier test.
        LocalDropboxRequestor.addToken("tok-1", "Ana Pérez", "ana@example.com")
        File(LocalDropboxRequestor.folder(), "files/ana@example.com").deleteRecursively()
        // AuthActivity.result is static and outlives a test, so it is cleared both before and
        // after each one.
        AuthActivity.result = null
    }

    @After
    fun tearDown() {
        AuthActivity.result = null
    }

    private fun settings(token: String? = null): ActivityController<SettingsActivity> {
        // Written with commit() so the token is in place before the activity reads it; with null
        // the stored preferences are left as they are.
        if (token != null) app.getSharedPreferences("DropBox", Context.MODE_PRIVATE).edit().putString("access-token", token).commit()
        return Robolectric.buildActivity(SettingsActivity::class.java).setup()
    }

    /**
     * The account shows the name and the e-mail on two lines.
     */
    private fun SettingsActivity.accountShown() =
        binding.accountNameText.visibility == View.VISIBLE && binding.accountNameText.text == "Ana Pérez\nana@example.com"

    private fun titles(): List<String> {
        val db = RecipeDatabase(app).apply { open() }
        return db.database!!.rawQuery("SELECT title FROM my_table", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }.also { db.close() }
    }

    /**
     * Asserts the snackbar's confirmation text and resets toasts so only the restore's own toast
     * can end the wait. It also waits until the progress view is hidden.
     */
    private fun restoreFromDropbox(activity: SettingsActivity) {
        activity.binding.cvRestoreFromDropBox.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        assertEquals(activity.getString(R.string.confirm_restore_from_dropbox),
            decor.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        ShadowToast.reset()
        decor.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        waitFor("restore result") { ShadowToast.getTextOfLatestToast() != null && activity.binding.progressLayout.visibility == View.GONE }
    }

    @Test
    fun logInFromTheDrawerStoresTheTokenAndShowsTheAccount() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = drawerIntent(main, R.id.settings_menu, SettingsActivity::class.java)
        val controller = Robolectric.buildActivity(SettingsActivity::class.java, opened).setup()
        val settings = controller.get()
        // No token is stored yet, so the log-in view comes up and disconnect stays hidden.
        waitFor("log-in view") { settings.binding.connectButton.visibility == View.VISIBLE }
        assertEquals(View.GONE, settings.binding.disconnectButton.visibility)

        settings.binding.tvLogInDropBox.performClick()
        assertEquals(AuthActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The browser step of the sign-in service hands back the token as the SDK's AuthActivity does.
        handBackDropboxToken("tok-1")
        // Pausing and resuming lets the screen pick up the handed-back token, as it would on
        // returning from the browser.
        controller.pause().resume()
        waitFor("account") { settings.accountShown() }
        assertEquals("tok-1", app.getSharedPreferences("DropBox", Context.MODE_PRIVATE).getString("access-token", null))
        assertEquals(View.VISIBLE, settings.binding.disconnectButton.visibility)
        // With no "last-upload" stored, the date reads never.
        assertEquals("Last backup: never", settings.binding.lastBackupText.text.toString())
        // No backup on the account yet: no restore view.
        assertEquals(View.GONE, settings.binding.restoreButton.visibility)
    }

    @Test
    fun refusedTokenShowsTheLogInViewAgain() {
        // Makes the requestor refuse this token, so the screen must fall back to the log-in view.
        LocalDropboxRequestor.removeToken("tok-gone")
        val settings = settings("tok-gone").get()
        waitFor("log-in view") { settings.binding.connectButton.visibility == View.VISIBLE }
        assertEquals(View.GONE, settings.binding.accountNameText.visibility)
        assertEquals(View.GONE, settings.binding.disconnectButton.visibility)
    }

    @Test
    fun uploadThenRestoreBringsADeletedRecipeBack() {
        RecipeDatabase(app).apply { insertRecipe("Borscht", "Boil", "empty", "", "beet", "", 1, "0", "60", "", "") }.close()
        val first = settings("tok-1")
        val settings = first.get()
        waitFor("account") { settings.accountShown() }

        settings.binding.tvUploadDropBox.performClick()
        // Both the remote file and the hidden progress view are waited for.
        waitFor("upload") { remoteBackup.isFile && settings.binding.progressLayout.visibility == View.GONE }
        assertEquals(settings.getString(R.string.dropbox_backup_success), ShadowToast.getTextOfLatestToast())
        val date = app.getSharedPreferences("DropBox", Context.MODE_PRIVATE).getString("last-upload", null)!!
        // The stored time has the form yyyy-MM-dd HH:mm:ss and is shown as stored.
        assertTrue(date.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        assertEquals("Last backup: $date", settings.binding.lastBackupText.text.toString())
        // The first screen is destroyed so the next one starts fresh.
        first.pause().stop().destroy()

        // Removed locally so only the restore can bring the recipe back.
        RecipeDatabase(app).apply { open(); database!!.delete("my_table", "title=?", arrayOf("Borscht")) }.close()
        assertFalse(titles().contains("Borscht"))
        // Restore must reset this value to 0, which is checked at the end of the test.
        app.getSharedPreferences("preloadedData", Context.MODE_PRIVATE).edit().putInt("preloadedData", 5).commit()

        // Opened again, the screen shows the stored date and, now that the backup exists, the restore view.
        val again = settings().get()
        // The screen was opened with no token argument; the token written for the first screen is
        // still in the preferences.
        waitFor("restore view") { again.binding.restoreButton.visibility == View.VISIBLE }
        assertEquals("Last backup: $date", again.binding.lastBackupText.text.toString())
        restoreFromDropbox(again)
        assertEquals(again.getString(R.string.data_restored), ShadowToast.getTextOfLatestToast())
        assertTrue(titles().contains("Borscht"))
        // A successful restore returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        assertEquals(0, app.getSharedPreferences("preloadedData", Context.MODE_PRIVATE).getInt("preloadedData", -1))
    }

    @Test
    fun restoreWithoutABackupOrFromADamagedOneReportsIt() {
        RecipeDatabase(app).apply { insertRecipe("Kvass", "", "empty", "", "", "", 1, "0", "", "", "") }.close()
        val settings = settings("tok-1").get()
        waitFor("account") { settings.accountShown() }

        // With no backup on the account, the restore reports file_not_found.
        restoreFromDropbox(settings)
        assertEquals(settings.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast())

        remoteBackup.parentFile!!.mkdirs()
        // A file that is not a backup gives data_read_error.
        remoteBackup.writeText("not a backup")
        restoreFromDropbox(settings)
        assertEquals(settings.getString(R.string.data_read_error), ShadowToast.getTextOfLatestToast())
        // Neither failure touches the local database, and the result stays RESULT_CANCELED.
        assertEquals(listOf("Kvass"), titles())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).resultCode)
    }
}
