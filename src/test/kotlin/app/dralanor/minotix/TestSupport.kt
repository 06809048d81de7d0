/*
 * Helpers shared by the Robolectric tests. They drain the main looper until background work has
 * posted back, clear FileProvider's static root cache between tests, and fire a drawer item and
 * check which screen it opens. They also plant the result that the Dropbox SDK's AuthActivity
 * reads when sign-in resumes.
 */
package app.dralanor.minotix

import android.content.Intent
import android.os.Looper
import androidx.core.content.FileProvider
import com.dropbox.core.android.AuthActivity
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/**
 * Idles the main looper until the condition holds: work that the app runs on Dispatchers.IO
 * or on Glide's threads posts its results back to it.
 */
fun waitFor(what: String = "the condition", cond: () -> Boolean) {
    // The deadline is 30 seconds. The condition is tested after each idle, so one that already
    // holds returns after a single pass and never sleeps.
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        // The deadline check comes after the condition, so a result that arrives on the last pass
        // before the deadline still counts. Past the deadline, check throws IllegalStateException
        // with this message.
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        // The short sleep gives the IO and Glide threads time to post before the next idle;
        // without it the loop would spin.
        Thread.sleep(10)
    }
}

/**
 * FileProvider caches its roots statically, while each Robolectric test has its own data folder:
 * tests that share a file forget them first.
 */
fun forgetFileProviderRoots() {
    // Reflection swaps the private static cache for an empty map, so the roots are built again
    // against the current test's folders. This rests on the field keeping the name sCache.
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
}

/**
 * Picks the drawer item [itemId] in MainActivity and returns the intent it starts, which must open
 * [screen].
 */
fun drawerIntent(main: MainActivity, itemId: Int, screen: Class<*>): Intent {
    // Runs the item through the menu's own handler, as a tap would, so the app's listener starts
    // the activity and the shadow records it.
    main.binding.navigationMenu.menu.performIdentifierAction(itemId, 0)
    // Takes the oldest intent recorded since the last call, not necessarily the newest. With none
    // recorded, component!! below fails.
    val started = shadowOf(main).nextStartedActivity
    assertEquals(screen.name, started.component!!.className)
    return started
}

/**
 * Plays the browser step of the Dropbox sign-in, which is not rebuilt: the token comes back as the
 * SDK's AuthActivity result carries it.
 */
fun handBackDropboxToken(token: String) {
    // The token goes in ACCESS_SECRET, not ACCESS_TOKEN.
    AuthActivity.result = Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", token).putExtra("UID", "42")
}
