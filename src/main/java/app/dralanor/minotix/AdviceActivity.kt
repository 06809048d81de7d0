package app.dralanor.minotix

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.minotix.ui.AdviceOrProCoroutineClickListener
import app.minotix.ui.OpenUnitTableClickListener
import app.minotix.ui.TimerOrProClickListener
import databinding.AdviceActivityBinding

/**
 * Opens the unit table and the nutritional-value pages (AboutActivity with that "title") and the
 * timers (TimerActivity).
 */
class AdviceActivity : AppCompatActivity() {

    companion object {
        const val REQUEST_CODE = 0
    }

    lateinit var binding: AdviceActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AdviceActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.adviceToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.advice)
        binding.unitTable.setOnClickListener(OpenUnitTableClickListener(this))
        binding.nutritionalValue.setOnClickListener(AdviceOrProCoroutineClickListener(this, 0))
        binding.timers.setOnClickListener(TimerOrProClickListener(this, 0))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
