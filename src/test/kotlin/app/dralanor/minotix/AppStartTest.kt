/*
 * Resolves the launcher activity through the package manager's launch intent and starts it with a
 * copy of that intent. It gathers the class name, the toolbar title and the visible text into
 * lines, writes them out, and then checks them against MainActivity's recipe-list title.
 */
package app.dralanor.minotix

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start command of the README: the launcher activity named by the manifest is started as the
 * system would start it, and the text its first screen shows is written to target/start-screen.txt.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherActivityStartsAndShowsTheRecipeList() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // asSubclass throws ClassCastException unless the launcher is an AppCompatActivity, which
        // the supportActionBar read below needs.
        val activityClass = Class.forName(launch.component!!.className).asSubclass(AppCompatActivity::class.java)
        val controller = Robolectric.buildActivity(activityClass, Intent(launch)).setup()
        // The first launch imports the bundled recipes on the main thread's coroutines.
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        val lines = ArrayList<String>()
        lines += "activity: " + activityClass.name
        lines += "title: " + activity.supportActionBar?.title
        collectText(activity.window.decorView, lines)
        // The path is relative to the working directory, and each run overwrites the file.
        File("target").mkdirs()
        File("target/start-screen.txt").writeText(lines.joinToString("\n") + "\n")
        println(lines.joinToString("\n"))

        assertEquals(MainActivity::class.java, activityClass)
        assertTrue(lines.contains("title: " + activity.getString(R.string.myRecToolbarTitle)))
        // Drives the activity through the rest of its lifecycle so it is torn down before the test
        // ends.
        controller.pause().stop().destroy()
    }

    private fun collectText(view: View, out: MutableList<String>) {
        // An invisible or gone view is skipped together with its whole subtree; visible text is
        // collected depth-first in child order.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectText(view.getChildAt(i), out)
    }
}
