package app.dralanor.minotix

import android.os.Looper
import androidx.core.content.FileProvider
import org.robolectric.Shadows.shadowOf

/**
 * Idles the main looper until the condition holds: work that the app runs on Dispatchers.IO
 * or on Glide's threads posts its results back to it.
 */
fun waitFor(what: String = "the condition", cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(10)
    }
}

/**
 * FileProvider caches its roots statically, while each Robolectric test has its own data folder:
 * tests that share a file forget them first.
 */
fun forgetFileProviderRoots() {
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
}
