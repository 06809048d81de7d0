/*
 * Drives in-page search of the about screen's web view from a SearchView: queries over two
 * characters highlight matches and reveal the next/previous menu items, and shorter ones clear the
 * matches and hide those items.
 */
package app.minotix.ui

import android.view.Menu
import androidx.appcompat.widget.SearchView
import app.dralanor.minotix.AboutActivity
import app.dralanor.minotix.R

class AboutSearchListener(
    private val activity: AboutActivity,
    private val menu: Menu
) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(text: String): Boolean {
        return false
    }

    override fun onQueryTextChange(text: String): Boolean {
        // A three-letter query such as "egg" runs the search, while "eg" clears highlights by
        // searching for the empty string.
        if (text.length > 2) {
            activity.binding.webView.findAllAsync(text)
            if (
                menu.findItem(R.id.app_bar_next)?.isVisible == false &&
                menu.findItem(R.id.app_bar_prev)?.isVisible == false
            ) {
                menu.findItem(R.id.app_bar_next).isVisible = true
                menu.findItem(R.id.app_bar_prev).isVisible = true
            }
        } else {
            activity.binding.webView.findAllAsync("")
            menu.findItem(R.id.app_bar_next).isVisible = false
            menu.findItem(R.id.app_bar_prev).isVisible = false
        }
        return false
    }
}
