/*
 * Exercises GetProVersion: its details and store buttons, the local backup shared through
 * ACTION_SEND, the blinking warning, the refusal of Back and Up while a backup runs, and the
 * Dropbox log-in, account and upload views. Tokens are registered with LocalDropboxRequestor, and
 * an account's remote files are read and written under its folder(). The activity takes its token
 * from the "DropBox" preferences key "access-token", which pro() writes before setup. Views change
 * after background work, so most checks wait for the visibility they expect.
 */
package app.dralanor.minotix

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import com.dropbox.core.android.AuthActivity
import dropboxstub.LocalDropboxRequestor
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The pro screen: details, store page, local backup, blinking warning, back rule, Dropbox. */
@RunWith(RobolectricTestRunner::class)
class GetProVersionTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Clears state that can survive between tests: the FileProvider roots, the account's remote
     * folder from an earlier upload, and the static AuthActivity.result. The same token is
     * registered every time, so tests that store "tok-1" are accepted.
     */
    @Before
    fun setUp() {
        forgetFileProviderRoots()
        LocalDropboxRequestor.addToken("tok-1", "Ana Pérez", "ana@example.com")
        File(LocalDropboxRequestor.folder(), "files/ana@example.com").deleteRecursively()
        AuthActivity.result = null
    }

    /**
     * AuthActivity.result is static, so it is cleared again after each test.
     */
    @After
    fun tearDown() {
        AuthActivity.result = null
    }

    /**
     * commit() writes synchronously, so the token is stored before setup() creates the activity. A
     * null token writes nothing and leaves the preferences empty.
     */
    private fun pro(token: String? = null): ActivityController<GetProVersion> {
        if (token != null) app.getSharedPreferences("DropBox", Context.MODE_PRIVATE).edit().putString("access-token", token).commit()
        return Robolectric.buildActivity(GetProVersion::class.java).setup()
    }

    @Test
    fun fromTheDrawerLogInAndUploadToDropbox() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = drawerIntent(main, R.id.pro_version, GetProVersion::class.java)
        val controller = Robolectric.buildActivity(GetProVersion::class.java, opened).setup()
        val pro = controller.get()
        // With no stored token, the log-in view is shown and the backup view stays hidden.
        waitFor("log-in view") { pro.binding.dropboxConnect.visibility == View.VISIBLE }
        assertEquals(View.GONE, pro.binding.dropboxBackup.visibility)

        pro.binding.tvLogInDropBox.performClick()
        // The log-in text starts Dropbox's AuthActivity. The token is then handed back, and
        // pausing and resuming mimics returning from that screen, after which the account view is
        // expected.
        assertEquals(AuthActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        handBackDropboxToken("tok-1")
        controller.pause().resume()
        waitFor("account") { pro.binding.dropboxAccount.text == "Ana Pérez\nana@example.com" && pro.binding.dropboxBackup.visibility == View.VISIBLE }
        val prefs = app.getSharedPreferences("DropBox", Context.MODE_PRIVATE)
        assertEquals("tok-1", prefs.getString("access-token", null))
        assertEquals(View.GONE, pro.binding.dropboxConnect.visibility)
        // The label shows "never" until an upload has stored a "last-upload" value.
        assertEquals("Last backup: never", pro.binding.lastBackupDate.text.toString())

        // An older backup on the account is overwritten.
        val remote = File(LocalDropboxRequestor.folder(), "files/ana@example.com/RCN_backup.rcn")
        remote.parentFile!!.mkdirs()
        remote.writeText("older backup")
        pro.binding.tvUploadDropBox.performClick()
        waitFor("upload") { pro.binding.progressLayout.visibility == View.GONE }
        assertEquals(pro.getString(R.string.dropbox_backup_success), ShadowToast.getTextOfLatestToast())
        // The remote file must match the local RCN_backup.rcn byte for byte, so the older content
        // was replaced and not appended to.
        assertEquals(File(app.filesDir, "RCN_backup.rcn").readBytes().toList(), remote.readBytes().toList())
        val date = prefs.getString("last-upload", null)!!
        assertEquals("Last backup: $date", pro.binding.lastBackupDate.text.toString())
    }

    @Test
    fun refusedTokenShowsTheLogInView() {
        // A removed token is refused, so the stored "tok-gone" must lead back to the log-in view
        // with the account and backup views hidden.
        LocalDropboxRequestor.removeToken("tok-gone")
        val pro = pro("tok-gone").get()
        waitFor("log-in view") { pro.binding.dropboxConnect.visibility == View.VISIBLE }
        assertEquals(View.GONE, pro.binding.dropboxAccount.visibility)
        assertEquals(View.GONE, pro.binding.dropboxBackup.visibility)
    }

    @Test
    fun detailsThenStorePageWithTheWebFallback() {
        val pro = pro().get()
        // The first button swaps the main layout for the details layout.
        pro.binding.buttonNextToPro.performClick()
        assertEquals(View.GONE, pro.binding.mainLayout.visibility)
        assertEquals(View.VISIBLE, pro.binding.detailLayout.visibility)

        pro.binding.buttonGetProGoToStore.performClick()
        // The store button first tries a "market" Uri; its id query parameter is reused below to
        // build the web listing.
        val market = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market", market.data!!.scheme)

        // No store app: the same listing opens in the browser.
        val web = Uri.parse("https://play.google.com/store/apps/details?id=" + market.data!!.getQueryParameter("id"))
        // A resolvable browser is registered for the https listing only. checkActivities(true)
        // makes startActivity throw for any intent no activity resolves, so the market intent
        // fails and the screen must fall back to the web Uri.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.browser"; name = "org.browser.Main" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, web), browser)
        shadowOf(app).checkActivities(true)
        pro.binding.buttonGetProGoToStore.performClick()
        assertEquals(web, shadowOf(app).nextStartedActivity.data)
    }

    @Test
    fun localBackupIsSharedThroughTheFileProvider() {
        val pro = pro().get()
        pro.binding.tvBackup.performClick()
        // The backup file is built in the background, so the test waits until the share intent has
        // been started.
        waitFor("share") { shadowOf(app).peekNextStartedActivity() != null }
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The stream is a FileProvider content Uri for the backup in filesDir, not a file Uri.
        assertEquals("content://app.dralanor.minotix/files/RCN_backup.rcn", uri.toString())
        assertTrue(File(app.filesDir, "RCN_backup.rcn").length() > 0)
        assertEquals(View.GONE, pro.binding.progressLayout.visibility)
    }

    @Test
    fun warningBlinksUntilTheScreenCloses() {
        val controller = pro()
        val pro = controller.get()
        // Each poll adds the current visibility to the set, and the wait ends once both VISIBLE
        // and INVISIBLE have been seen.
        val seen = HashSet<Int>()
        waitFor("both states") { seen.add(pro.binding.imageViewWarning.visibility); seen.size == 2 }
        assertEquals(setOf(View.VISIBLE, View.INVISIBLE), seen)
        controller.pause().stop().destroy()
        // Four samples 400 ms apart after destroy() must all be equal, which shows the blinking
        // stopped with the screen.
        val after = (1..4).map { Thread.sleep(400); shadowOf(Looper.getMainLooper()).idle(); pro.binding.imageViewWarning.visibility }
        assertEquals(1, after.toSet().size)
    }

    @Test
    fun backAndUpAreRefusedWhileABackupRuns() {
        val controller = pro("tok-1")
        val pro = controller.get()
        waitFor("account") { pro.binding.dropboxBackup.visibility == View.VISIBLE }
        pro.binding.tvUploadDropBox.performClick()
        // The upload waits on the IO thread; its end is handed back only when the main looper runs again.
        shadowOf(Looper.getMainLooper()).idle()
        // The progress layout stays visible while the upload is pending.
        assertEquals(View.VISIBLE, pro.binding.progressLayout.visibility)
        pro.onBackPressedDispatcher.onBackPressed()
        assertEquals(pro.getString(R.string.back_rest_in_progress), ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        shadowOf(pro).clickMenuItem(android.R.id.home)
        assertEquals(pro.getString(R.string.back_rest_in_progress), ShadowToast.getTextOfLatestToast())
        // Neither Back nor Up finished the activity; each only showed the in-progress toast.
        assertEquals(false, pro.isFinishing)

        waitFor("upload") { pro.binding.progressLayout.visibility == View.GONE }
        // Once the progress layout is gone, Back finishes normally.
        pro.onBackPressedDispatcher.onBackPressed()
        assertTrue(pro.isFinishing)
    }
}
