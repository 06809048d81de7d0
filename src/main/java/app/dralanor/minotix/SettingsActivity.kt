/*
 * The settings screen wires backup, restore, export, CSV import and Dropbox actions to listener
 * objects and shows a banner ad. It runs restore and import work on the IO dispatcher behind a
 * progress overlay. The overlay's visibility doubles as a busy flag, so back and up navigation are
 * refused while it shows. The two document launchers are registered in onCreate and receive the
 * picked file. A successful restore sets RESULT_OK and writes 0 to the preloadedData preference.
 * onResume stores a Dropbox token left by the login flow and re-runs the Dropbox init coroutine.
 */
package app.dralanor.minotix

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceFragmentCompat

import app.recipedb.RecipeDatabase
import app.ui.BannerAdLoader
import app.ui.ConsentManager
import app.minotix.ui.AppServices
import app.minotix.ui.settingsDropboxInitCoroutine
import app.minotix.ui.ImportCsvTask
import app.minotix.ui.IngredientCalcClickListener
import app.minotix.ui.MainFavoriteClickListener
import app.minotix.ui.ImagePickOrDropboxLoginClickListener
import app.minotix.ui.ButtonClickListener
import app.minotix.ui.OpenDocumentOrRefreshClickListener
import app.minotix.ui.RestoreConfirmClickListener
import app.minotix.ui.DBManager
import app.minotix.ui.SaveRecipeOrOpenClickListener
import app.minotix.ui.SettingsOrCategoryClickListener
import databinding.SettingsActivityBinding
import n2.DropBoxContext
import com.google.android.gms.ads.AdView
import dropbox.DropboxAuthHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsActivity : AppCompatActivity() {
    
    companion object {
        const val UNSET_CODE = 0
    }

    lateinit var binding: SettingsActivityBinding
    /**
     * Assigned in onCreate, because registerForActivityResult has to run before the activity
     * reaches STARTED.
     */
    lateinit var openDocumentLauncher : ActivityResultLauncher<Intent>
    lateinit var importCsvLauncher : ActivityResultLauncher<Intent>
    val consentManager = ConsentManager(this, this)
    /**
     * Opened in onCreate and closed in onDestroy, so it is usable only between those two calls.
     */
    val db = RecipeDatabase(this)
    val appServices = AppServices(this)
    val dbManager = DBManager(this)
    val dropBoxContext = DropBoxContext(this)
    var accessTokenKey = "accessToken"
    /**
     * Created in onCreate; onPause, onResume and onDestroy all assume it is already set.
     */
    lateinit var adView: AdView
    lateinit var adContainerView: FrameLayout
    val adLoader = BannerAdLoader(this)
    /**
     * Restores the backup document picked in Settings; RestoreResultCallback starts it.
     */
    class RestoreDataTask(private val activity: SettingsActivity, private val result: ActivityResult) {
        // Call this from a main-thread coroutine: only dbManager.run moves to IO, while the toast,
        // setResult, the preference write and the overlay change all touch the UI.
        suspend operator fun invoke() {
            val message = withContext(Dispatchers.IO) { activity.dbManager.run(result) }
            Toast.makeText(activity.applicationContext, message, Toast.LENGTH_LONG).show()
            // Success is recognised by comparing the returned text with the localised
            // data_restored string; any other message leaves the activity result unset.
            if (message == activity.getString(R.string.data_restored)) {
                activity.setResult(RESULT_OK)
                activity.getSharedPreferences("preloadedData", MODE_PRIVATE).edit { putInt("preloadedData", 0) }
            }
            activity.binding.progressLayout.visibility = View.GONE
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        db.open()
        CoroutineScope(Dispatchers.Main).launch {
            settingsDropboxInitCoroutine(this@SettingsActivity)
        }
        binding.tvConsent.setOnClickListener(SettingsOrCategoryClickListener(this, 1))
        binding.tvBackup.setOnClickListener(IngredientCalcClickListener(1, this))
        binding.cvRestore.setOnClickListener(SaveRecipeOrOpenClickListener(1, this))
        binding.tvExport.setOnClickListener(MainFavoriteClickListener(this, 1))
        binding.cvImport.setOnClickListener(OpenDocumentOrRefreshClickListener(0, this))
        binding.tvLogInDropBox.setOnClickListener(ImagePickOrDropboxLoginClickListener(this, 1))
        binding.tvUploadDropBox.setOnClickListener(ButtonClickListener(this, 1))
        binding.cvRestoreFromDropBox.setOnClickListener(RestoreConfirmClickListener(this))
        // The visible progress overlay means work is still running, so back shows a warning
        // instead of finishing the activity.
        onBackPressedDispatcher.addCallback(this) {
            if(binding.progressLayout.visibility == View.VISIBLE)
                Toast.makeText(this@SettingsActivity, getString(R.string.back_rest_in_progress), Toast.LENGTH_LONG).show()
            else
                finish()
        }
        adView = AdView(this)
        adContainerView = binding.adFrame
        adContainerView.addView(adView)
        adLoader.loadBanner(adView, adContainerView, windowManager, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
        // On recreation the fragment manager restores the existing fragment, so the replace runs
        // only on a fresh start; running it again would discard the restored fragment.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settings, SettingsFragment())
                .commit()
        }
        setSupportActionBar(binding.settingsToolbar)
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.settings)
        openDocumentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if(activityResult.resultCode == RESULT_CANCELED){
                Toast.makeText(this, getString(R.string.cancel_import), Toast.LENGTH_SHORT).show()
                return@registerForActivityResult
            }
            // The overlay is shown before the coroutine starts, so the back guard is active for
            // the whole restore.
            binding.statusText.text = getString(R.string.restoring_backup)
            binding.progressLayout.visibility = View.VISIBLE
            // The coroutine is tied to the lifecycle; if the activity is destroyed mid-restore,
            // the toast and overlay reset are skipped.
            lifecycleScope.launch {
                val result = withContext(Dispatchers.IO) {
                    dbManager.run(activityResult)
                }
                Toast.makeText(applicationContext, result, Toast.LENGTH_LONG).show()
                if (result == getString(R.string.data_restored)) {
                    setResult(RESULT_OK)
                    val preloadedData = getSharedPreferences("preloadedData", MODE_PRIVATE)
                    preloadedData.edit { putInt("preloadedData", 0) }
                }
                binding.progressLayout.visibility = View.GONE
            }
        }
        importCsvLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            // A cancelled pick carries no document, as in openDocumentLauncher above.
            if (activityResult.resultCode == RESULT_CANCELED) {
                Toast.makeText(this, getString(R.string.cancel_import), Toast.LENGTH_SHORT).show()
                return@registerForActivityResult
            }
            // lifecycleScope runs on the main dispatcher, so the status text and overlay are set
            // before the IO work begins.
            lifecycleScope.launch {
                binding.statusText.text = getString(R.string.import_from_csv)
                binding.progressLayout.visibility = View.VISIBLE
                val result = withContext(Dispatchers.IO) {
                    ImportCsvTask(appServices, activityResult).run()
                }
                Toast.makeText(applicationContext, result, Toast.LENGTH_LONG).show()
                // CSV import never calls setResult, so unlike a restore it leaves the caller's
                // result unchanged.
                binding.progressLayout.visibility = View.GONE
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if(binding.progressLayout.visibility == View.VISIBLE)
                Toast.makeText(this, getString(R.string.back_rest_in_progress), Toast.LENGTH_LONG).show()
            else
                finish()
        }
        // Returning true for every item marks all menu selections as handled, not only home.
        return true
    }

    override fun onDestroy() {
        // The ad view is torn down first, then the database, before the superclass finishes
        // destruction.
        adView.destroy()
        db.close()
        super.onDestroy()
    }

    override fun onPause() {
        adView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The ad is resumed only when its frame is visible, matching the pause in onPause.
        if(binding.adFrame.visibility == View.VISIBLE){
            adView.resume()
        }
        // Token handed back by the Dropbox login flow, if one just finished
        val authResult = DropboxAuthHelper.getTokenFromAuthResult()
        // A null here means no login just finished, so an ordinary resume leaves the stored token
        // alone.
        if (authResult != null) {
            val shared = getSharedPreferences("DropBox", MODE_PRIVATE)
            // The token is kept in the "DropBox" preferences under "access-token"; apply writes it
            // to disk asynchronously.
            shared.edit().putString("access-token", authResult).apply()
            Toast.makeText(this, getString(R.string.dropbox_logged_in), Toast.LENGTH_SHORT).show()
            // Re-running the init coroutine lets the screen pick up the newly stored login.
            CoroutineScope(Dispatchers.Main).launch { settingsDropboxInitCoroutine(this@SettingsActivity) }
        }
    }
}
