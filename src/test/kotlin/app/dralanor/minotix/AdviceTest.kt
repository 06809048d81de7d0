/*
 * Robolectric tests that walk from Main's drawer to the advice screen and on to the About pages
 * and the timer list. The About screen is started with the page title as a string extra. That
 * title chooses the asset page and sets the toolbar title, and the same screen's search menu, tap
 * counter and snackbar are checked. The timer list opens a time picker for a preset; on OK it
 * starts a clock timer intent, or shows a toast when nothing handles it. The main looper is idled
 * after each action that posts work, before anything is asserted.
 */
package app.dralanor.minotix

import android.content.Intent
import android.os.Looper
import android.provider.AlarmClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.google.android.material.timepicker.MaterialTimePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Advice, the About pages and the timers. */
@RunWith(RobolectricTestRunner::class)
class AdviceTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs every task queued on the main looper, so dialogs, snackbars and menu changes posted by
     * a click exist before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Starts the About screen the way Advice does, with the resolved title text under "title"
     * rather than a resource id.
     */
    private fun about(title: Int) =
        Robolectric.buildActivity(AboutActivity::class.java, Intent(app, AboutActivity::class.java).putExtra("title", app.getString(title))).setup().get()

    @Test
    fun adviceFromTheDrawerOpensThePagesAndTheTimers() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val opened = drawerIntent(main, R.id.advice, AdviceActivity::class.java)
        val advice = Robolectric.buildActivity(AdviceActivity::class.java, opened).setup().get()

        advice.binding.unitTable.performClick()
        // nextStartedActivity takes the oldest recorded intent off the shadow's queue, so each
        // click is checked against its own intent.
        var next = shadowOf(advice).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, next.component!!.className)
        assertEquals(advice.getString(R.string.unit_table), next.getStringExtra("title"))
        advice.binding.nutritionalValue.performClick()
        next = shadowOf(advice).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, next.component!!.className)
        assertEquals(advice.getString(R.string.the_nutritional_value), next.getStringExtra("title"))
        advice.binding.timers.performClick()
        assertEquals(TimerActivity::class.java.name, shadowOf(advice).nextStartedActivity.component!!.className)
    }

    @Test
    fun eachTitleLoadsItsPageAndSearchFromTheThirdLetterShowsNextAndPrevious() {
        val nutrition = about(R.string.the_nutritional_value)
        assertEquals("file:///android_asset/nutritional_value.html", shadowOf(nutrition.binding.webView).lastLoadedUrl)
        val about = about(R.string.unit_table)
        assertEquals("file:///android_asset/unit_table.html", shadowOf(about.binding.webView).lastLoadedUrl)
        assertEquals(about.getString(R.string.unit_table), about.supportActionBar!!.title)
        // Robolectric's WebView neither renders nor searches: the page holds the match, the menu shows the buttons.
        assertTrue(app.assets.open("unit_table.html").bufferedReader().readText().contains("cup"))
        // Idled so that menu work posted during setup has run before the items are looked up.
        idle()
        val menu = about.binding.aboutToolbar.menu
        val search = menu.findItem(R.id.app_bar_search)
        search.expandActionView()
        val searchView = search.actionView as SearchView
        assertFalse(menu.findItem(R.id.app_bar_next).isVisible)
        // Three letters is the point at which next and previous appear; the two-letter query below
        // hides them again, so the limit is checked from both sides.
        searchView.setQuery("cup", false)
        assertTrue(menu.findItem(R.id.app_bar_next).isVisible)
        assertTrue(menu.findItem(R.id.app_bar_prev).isVisible)
        searchView.setQuery("cu", false)
        assertFalse(menu.findItem(R.id.app_bar_next).isVisible)
        assertFalse(menu.findItem(R.id.app_bar_prev).isVisible)
    }

    @Test
    fun seventhTapShowsTheMessageUntilOkResetsTheCount() {
        val about = about(R.string.unit_table)
        val decor = about.window.decorView
        // Six taps must leave no snackbar; snackbar_text only exists in the decor once a snackbar
        // is shown.
        repeat(6) { about.binding.webView.performClick() }
        idle()
        assertNull(decor.findViewById<View>(com.google.android.material.R.id.snackbar_text))
        about.binding.webView.performClick()
        idle()
        val message = decor.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertTrue(message.isShown && message.text.isNotBlank())
        // Showing the message does not reset the count; the snackbar's action does.
        assertEquals(7, about.clickCount)
        decor.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertEquals(0, about.clickCount)
    }

    @Test
    fun presetOpensThePickerAndOkStartsAClockTimer() {
        val timers = Robolectric.buildActivity(TimerActivity::class.java).setup().get()
        // timers_value and timers_names are parallel arrays, so the index of 5400 also gives the
        // preset's name. 5400 seconds is 1 h 30 min, which is why the picker must open at hour 1
        // and minute 30.
        val position = timers.resources.getStringArray(R.array.timers_value).indexOf("5400")
        val name = timers.resources.getStringArray(R.array.timers_names)[position]

        fun pickAndConfirm() {
            timers.binding.timerList.performItemClick(null, position, position.toLong())
            idle()
            val picker = timers.supportFragmentManager.findFragmentByTag("TimePicker") as MaterialTimePicker
            assertEquals(1, picker.hour)
            assertEquals(30, picker.minute)
            picker.requireView().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
            idle()
        }

        pickAndConfirm()
        val timer = shadowOf(app).nextStartedActivity
        assertEquals(AlarmClock.ACTION_SET_TIMER, timer.action)
        // EXTRA_LENGTH carries the length in seconds, the unit the preset array already uses.
        assertEquals(5400, timer.getIntExtra(AlarmClock.EXTRA_LENGTH, 0))
        assertEquals(name, timer.getStringExtra(AlarmClock.EXTRA_MESSAGE))
        assertEquals(timers.getString(R.string.timer_started), ShadowToast.getTextOfLatestToast())

        // No clock app handles the timer.
        shadowOf(app).checkActivities(true)
        // checkActivities(true) makes the shadow throw ActivityNotFoundException for an intent no
        // activity resolves, so this second pass reaches the no-clock-app toast.
        pickAndConfirm()
        assertEquals(timers.getString(R.string.no_clock_app), ShadowToast.getTextOfLatestToast())
    }
}
