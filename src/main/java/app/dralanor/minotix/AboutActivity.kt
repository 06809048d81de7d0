package app.dralanor.minotix

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import app.minotix.ui.AboutOrScreenClickListener
import app.minotix.ui.AboutSearchListener
import databinding.AboutActivityBinding

/**
 * Shows the page named by the "title" extra (unit_table or the_nutritional_value) from assets,
 * with an in-page search; seven taps on the page show a message.
 */
class AboutActivity : AppCompatActivity() {

    companion object {
        const val REQUEST_CODE = 0
    }

    lateinit var binding: AboutActivityBinding

    /** Taps on the page since the last reset (AboutOrScreenClickListener / AboutResetOrFinishClickListener). */
    @JvmField
    var clickCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AboutActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val title = intent.getStringExtra("title")
        setSupportActionBar(binding.aboutToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = title
        val page = if (title == getString(R.string.the_nutritional_value)) "nutritional_value.html" else "unit_table.html"
        binding.webView.loadUrl("file:///android_asset/$page")
        binding.webView.setOnClickListener(AboutOrScreenClickListener(this, 0))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.about_menu, menu)
        val searchView = menu.findItem(R.id.app_bar_search).actionView as SearchView
        searchView.setOnQueryTextListener(AboutSearchListener(this, menu))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.app_bar_next -> binding.webView.findNext(true)
            R.id.app_bar_prev -> binding.webView.findNext(false)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
