package app.dralanor.minotix

import android.os.Bundle
import android.view.MenuItem
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import app.minotix.ui.TimerItemClickListener
import databinding.TimerActivityBinding

/**
 * Lists the timer presets (R.array.timers_names beside R.array.timers_value, in seconds); a tap
 * opens the time picker and OK starts a clock-app timer.
 */
class TimerActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    lateinit var binding: TimerActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TimerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.timerToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.timers)
        val names = resources.getStringArray(R.array.timers_names)
        binding.timerList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        binding.timerList.onItemClickListener = TimerItemClickListener(this, names)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
