/*
 * Shows the pro-version screen with Dropbox login, backup and upload actions, each button handled
 * by its own listener object. onCreate inflates the view binding, starts Dropbox initialisation,
 * wires the listeners and starts a timer that blinks the warning icon until onDestroy cancels it.
 * Back presses and the toolbar up button both refuse to leave while the progress layout is
 * visible. Each onResume checks for a Dropbox auth token, saves it to private preferences and runs
 * the Dropbox initialisation again.
 */
package app.dralanor.minotix

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import app.minotix.ui.AdviceOrProClickListener
import app.minotix.ui.AdviceOrProCoroutineClickListener
import app.minotix.ui.DropboxInitCoroutine
import app.minotix.ui.MultiActionClickListener
import app.minotix.ui.TimerOrProClickListener
import app.minotix.ui.TimerOrUploadClickListener
import databinding.GetProVersionBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import n2.DropBoxContext
import java.util.Timer
import java.util.TimerTask
import dropbox.DropboxAuthHelper
import app.minotix.ui.DBManager

class GetProVersion : AppCompatActivity() {

    val dbManager = DBManager(this)
    val dropBoxContext = DropBoxContext(this)
    /**
     * Set in onCreate before the timer, the back callback or the menu handler can read it.
     */
    lateinit var binding : GetProVersionBinding
    var accessTokenKey = "accessToken"
    private val blinkTimer = Timer()

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GetProVersionBinding.inflate(layoutInflater)

        setContentView(binding.root)

        CoroutineScope(Dispatchers.Main).launch { DropboxInitCoroutine(this@GetProVersion)() }

        binding.buttonNextToPro.setOnClickListener(AdviceOrProClickListener(this, 1))
        binding.buttonGetProGoToStore.setOnClickListener(MultiActionClickListener(1, this))
        binding.tvBackup.setOnClickListener(AdviceOrProCoroutineClickListener(this, 1))
        binding.tvLogInDropBox.setOnClickListener(TimerOrProClickListener(this, 1))
        binding.tvUploadDropBox.setOnClickListener(TimerOrUploadClickListener(this, 1))

        // Blink the warning icon
        blinkTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's own thread, so the visibility change is
                // moved to the main thread, where views may be touched.
                CoroutineScope(Dispatchers.Main).launch {
                    binding.imageViewWarning.visibility =
                        if (binding.imageViewWarning.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }
        }, 0, 750)

        setSupportActionBar(binding.getProToolbar)

        supportActionBar?.title = getString(R.string.get_pro_version)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // While the progress layout is visible, back shows a toast and the screen stays open;
        // otherwise the activity finishes.
        onBackPressedDispatcher.addCallback(this) {
            if (binding.progressLayout.visibility == View.VISIBLE) {
                Toast.makeText(this@GetProVersion, getString(R.string.back_rest_in_progress), Toast.LENGTH_LONG).show()
            } else finish()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (binding.progressLayout.visibility == View.VISIBLE) {
                Toast.makeText(this@GetProVersion, getString(R.string.back_rest_in_progress), Toast.LENGTH_LONG).show()
            } else finish()
        }
        // Returns true for every item, so this activity reports all menu selections as handled.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The blinking stops with the screen.
        blinkTimer.cancel()
    }

    override fun onResume() {
        super.onResume()

        // onResume also runs when the app comes back from the Dropbox sign-in flow; null means
        // there is no new token to store.
        val accessToken = DropboxAuthHelper.getTokenFromAuthResult()
        if (accessToken != null) {
            // Store accessToken in SharedPreferences
            getSharedPreferences("DropBox", Context.MODE_PRIVATE)
                .edit()
                .putString("access-token", accessToken)
                .apply()

            Toast.makeText(this, getString(R.string.dropbox_logged_in), Toast.LENGTH_SHORT).show()

            // Initialisation runs again after a new token is saved, just as it did in onCreate.
            CoroutineScope(Dispatchers.Main).launch { DropboxInitCoroutine(this@GetProVersion)() }
        }
    }
}
