/*
 * Shows the user's recipes in a grid and narrows them by search text, category, favourite flag,
 * recipe type and sort order. Every refresh goes through reloadRecipes, which reads the database
 * with the current filter fields and fills the shared adapter. The filter fields are public so
 * that the listener and callback classes, each built with this activity, can reach them. onCreate
 * must run first: it opens the database, seeds categories on first run, restores saved state or
 * the start-screen preference, and registers every result launcher. onResume rereads the sort and
 * grid preferences and reloads only when pendingReload is set. onDestroy cancels any reload and
 * closes the database.
 */
package app.dralanor.minotix

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import android.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import app.ui.ConsentManager
import databinding.MainBinding
import app.recipedb.RecipeDatabase
import app.recipedb.RecipeItem
import app.recipedb.RecipeListAdapter
import app.dialogs.RateAppDialogFragment
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.minotix.ui.AppServices
import app.minotix.ui.Category
import app.minotix.ui.ExitBackCallback
import app.minotix.ui.ImagePickOrSettingsResultCallback
import app.minotix.ui.MainFavoriteClickListener
import app.minotix.ui.EditorResultCallback
import app.minotix.ui.MainResultCallback2
import app.minotix.ui.initCategories
import app.minotix.ui.MainSearchListener
import app.minotix.ui.NavigationItemListener
import app.minotix.ui.PopupMenuItemListener
import app.minotix.ui.PreloadDataTask
import app.minotix.ui.SpinnerSelectionListener
import app.minotix.ui.SwipeDeleteCallback

/**
 * Covers the deprecated android.preference.PreferenceManager and the untyped
 * getSerializableExtra(String) used below API 33.
 */
@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity(), RecipeListAdapter.ItemListener {

    /**
     * Built when the activity object is constructed, before onCreate; consent is requested from
     * onCreate once the layout is set.
     */
    val consentManager: ConsentManager = ConsentManager(this, this)
    lateinit var binding: MainBinding

    /**
     * Nullable launchers are assigned in onCreate, and every launch site checks them for null
     * first.
     */
    var contentLauncher: ActivityResultLauncher<Intent>? = null
    var addLauncher: ActivityResultLauncher<Intent>? = null
    var detailLauncher: ActivityResultLauncher<Intent>? = null
    var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Reading these lateinit launchers before onCreate assigns them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var categoryLauncher: ActivityResultLauncher<Intent>
    lateinit var settingsLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds the latest reload so that the next reload or onDestroy can cancel it.
     */
    var reloadJob: Job? = null

    /**
     * Index into whichever category list the spinner shows; it is saved across recreation and
     * reapplied by updateCategorySpinner.
     */
    var categoryFilterPosition = 0
    var searchIngredient = false
    /**
     * When true, the next onResume clears it and runs one reload.
     */
    var pendingReload = false
    /**
     * Set on item click and on save; the next reload scrolls to it and resets it to 0. For
     * example, a click while row 12 is first visible, then a return with RESULT_FIRST_USER,
     * scrolls the new list to 12 and leaves 0 for later reloads.
     */
    @JvmField var lastFirstVisiblePosition = 0
    var lastBackPressTime = 0L
    lateinit var exitToast: Toast

    /**
     * Opened in onCreate and closed in onDestroy; readDbData and insertCategory are only called
     * while it is open.
     */
    val helper = RecipeDatabase(this)
    val adapter = RecipeListAdapter(this)
    val mainHelper = AppServices(this)
    /**
     * One instance is kept so that reloadRecipes can attach it each time without stacking swipe
     * handlers.
     */
    private val swipeHelper = ItemTouchHelper(SwipeDeleteCallback(this))
    /**
     * The spinner shows categoryNames when receiptType is 1 and recipeCategoryNames otherwise.
     */
    val categories: ArrayList<Category> = ArrayList()
    val categoryIds: ArrayList<Int> = ArrayList()
    val categoryNames: ArrayList<String> = ArrayList()
    val recipeCategoryNames: ArrayList<String> = ArrayList()
    @JvmField var categoryFilter = ""
    /**
     * The value "1" selects the filled star icon on restore.
     */
    @JvmField var staredFilter = ""
    @JvmField var receiptType = 1 //Declares the type of loaded recipes My Recipes
    @JvmField var searchQuery = ""
    /**
     * Refreshed from the "sorting" preference on each onResume, with "time DESC" as the default.
     */
    @JvmField var sortOrder: String = ""
    /**
     * Column count for the grid, set to 1 when the grid switch is off; readDbData also receives
     * whether it equals 1.
     */
    var gridNumbers = 3

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Builds a new adapter over the list that matches receiptType, then reapplies the saved
     * position.
     */
    fun updateCategorySpinner() {
        val arrayAdapter: ArrayAdapter<String>
        if (receiptType == 1) {
            arrayAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, categoryNames)
        } else {
            arrayAdapter = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                recipeCategoryNames
            )
        }
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        arrayAdapter.notifyDataSetChanged()
        binding.categoriesSelect.adapter = arrayAdapter
        // A newly set adapter starts at item 0, so the stored position has to be applied again.
        binding.categoriesSelect.setSelection(categoryFilterPosition)
    }

    /**
     * The arguments are passed by callers, while the grid and ingredient-search flags come from
     * fields that onResume refreshes.
     */
    fun reloadRecipes(
        searchText: String,
        category: String,
        stared: String,
        usersReceipt: Int,
        sorting: String
    ) {
        // Cancelling first means at most one reload job is tracked at a time.
        reloadJob?.cancel()
        reloadJob = CoroutineScope(Dispatchers.Main).launch {
            val result = helper.readDbData(
                searchText, category, stared, usersReceipt, sorting, gridNumbers == 1, searchIngredient
            )
            adapter.updateAdapter(result)
            // An empty result shows the no-elements text in place of the grid.
            if (result.size > 0) {
                binding.tvNoElements.visibility = View.GONE
            } else {
                binding.tvNoElements.visibility = View.VISIBLE
            }
            // A new manager on each reload makes a column count changed in settings take effect;
            // it also resets the scroll, so the saved position is restored right after.
            binding.rcView.layoutManager = GridLayoutManager(this@MainActivity, gridNumbers)
            // The one swipe helper is attached once; attaching it again to the same list does
            // nothing.
            swipeHelper.attachToRecyclerView(binding.rcView)
            binding.rcView.adapter = adapter
            (binding.rcView.layoutManager as GridLayoutManager).scrollToPosition(
                lastFirstVisiblePosition
            )
            lastFirstVisiblePosition = DEFAULT_INDEX
        }
    }

    /**
     * Records the first visible row before opening the recipe, so the reload after returning keeps
     * the user's place; if the launcher is null the click only records the position.
     */
    override fun onItemClick(item: RecipeItem) {
        val gridLayoutManager = binding.rcView.layoutManager as GridLayoutManager
        lastFirstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition()
        if (contentLauncher != null) {
            val intent = Intent(this, ContentActivity::class.java)
            intent.putExtra("item", item)
            contentLauncher!!.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before any view is touched below.
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        consentManager.requestConsent(false)
        helper.open()

        // Keeps the launch counter, the category-seeded flag and the preload value in a private
        // preferences file.
        val sf = getSharedPreferences("preloadedData", MODE_PRIVATE)
        val preloaded = sf.getInt("preloadedData", 0)
        val categoriesLoaded = sf.getInt("preloadedCategory", 0)
        val prateap = sf.getInt("rate_app", 0)
        val notRateapp = sf.getBoolean("not_rated_app", true)
        val editor = sf.edit()
        // The counter rises once per launch until it would reach 20. A stored 18 becomes 19; a
        // stored 19 gives 20, which is not below 20, so it stays 19 and the rating dialog appears
        // on this and every later launch while "not_rated_app" stays true.
        if (prateap + 1 < 20) {
            editor.putInt("rate_app", prateap + 1)
        } else if (notRateapp) {
            val dialog = RateAppDialogFragment()
            dialog.show(supportFragmentManager, "RateDialog")
        }
        // Categories are inserted once; the flag is written to the same editor and committed with
        // the counter below.
        if (categoriesLoaded == 0) {
            editor.putInt("preloadedCategory", 1)
            val categories = resources.getStringArray(R.array.categories_for_filter)
            for (i in categories) {
                helper.insertCategory(i)
            }
        }
        editor.apply()
        // The preload task runs on every launch where the stored value is not 5, in a scope not
        // tied to this activity's lifecycle.
        if (preloaded != 5) {
            CoroutineScope(Dispatchers.Main).launch {
                PreloadDataTask(this@MainActivity).run()
            }
        }

        setSupportActionBar(binding.mainToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The menu icon on the home button opens the drawer, handled in onOptionsItemSelected.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu)

        // The keys match those written in onSaveInstanceState; the search query and category
        // filter are not restored.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("categoryFilterPosition")) {
                categoryFilterPosition = savedInstanceState.getInt(
                    "categoryFilterPosition", 0
                )
            }
            if (savedInstanceState.containsKey("staredFilter")) {
                staredFilter = savedInstanceState.getString("staredFilter", "")
                if (staredFilter == "1") {
                    binding.staredButton.setImageResource(R.drawable.ic_star_orange)
                } else {
                    binding.staredButton.setImageResource(R.drawable.ic_star_border_orange)
                }
            }
            // The toolbar title follows the recipe type: the My Recipes title for 1 and the
            // general title otherwise.
            if (savedInstanceState.containsKey("usersReceipt")) {
                receiptType = savedInstanceState.getInt(
                    "usersReceipt", 1
                )
                if (receiptType == 1) {
                    supportActionBar?.title = getString(R.string.myRecToolbarTitle)
                } else {
                    supportActionBar?.title = getString(R.string.recipes)
                }
            }
            if (savedInstanceState.containsKey("lastFirstVisiblePosition")) {
                lastFirstVisiblePosition = savedInstanceState.getInt(
                    "lastFirstVisiblePosition", 0
                )
            }
        } else {
            //Loads My Recipes by default
            val preferences = getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this),
                MODE_PRIVATE
            )
            // "startScreen" defaults to true, which selects type 1.
            val showMyRecipes: Boolean = preferences.getBoolean("startScreen", true)
            if (showMyRecipes) {
                receiptType = 1
                supportActionBar?.title = getString(R.string.myRecToolbarTitle)
            } else {
                receiptType = 0
                supportActionBar?.title = getString(R.string.recipes)
            }
        }

        binding.staredButton.setOnClickListener(MainFavoriteClickListener(this, 0))

        // Tied to this activity's lifecycle, so the callback only intercepts back presses while
        // the screen is started.
        onBackPressedDispatcher.addCallback(this, onBackPressed = ExitBackCallback(this))
        // Built once here with the back-to-exit text.
        exitToast = Toast.makeText(
            applicationContext,
            getString(R.string.back_to_exit),
            Toast.LENGTH_SHORT
        )

        CoroutineScope(Dispatchers.Main).launch {
            initCategories()
        }
        // Result codes sent back by ContentActivity
        contentLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            when (result.resultCode) {
                // Reloads with the current filters unchanged.
                Activity.RESULT_FIRST_USER -> {
                    reloadRecipes(searchQuery, categoryFilter, staredFilter, receiptType, sortOrder)
                }
                Activity.RESULT_FIRST_USER + 1 -> {
                    var startItem: Serializable? = null
                    // API 33 and later use the typed lookup; if the extra is missing, the editor
                    // is opened with a null "item".
                    startItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        result.data?.getSerializableExtra(
                            "start_editor",
                            RecipeItem::class.java
                        )
                    } else {
                        result.data?.getSerializableExtra(
                            "start_editor"
                        )
                    }
                    if (addLauncher != null) {
                        val intent = Intent(this, EditActivity::class.java)
                        intent.putExtra("item", startItem)
                        addLauncher!!.launch(intent)
                    }
                }
                Activity.RESULT_FIRST_USER + 3 -> {
                    reloadRecipes(searchQuery, categoryFilter, staredFilter, receiptType, sortOrder)
                }
                else -> {
                    lastFirstVisiblePosition = DEFAULT_INDEX
                }
            }
        }
        // The editor sets result 3 after a save; EditorResultCallback reloads on it.
        addLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EditorResultCallback(this))

        detailLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // Missing data gives null and a missing extra gives 0; both fall to type 0,
                    // like every value other than 2.
                    val selectedTab = result.data?.getIntExtra("selected_tab", 0)
                    if (selectedTab == 2) {//My Recipes tab
                        receiptType = 1
                        supportActionBar?.title = getString(R.string.myRecToolbarTitle)
                    } else {
                        receiptType = 0
                        supportActionBar?.title = getString(R.string.recipes)
                    }
                    // Only the spinner is rebuilt; no reload is started from this callback.
                    updateCategorySpinner()
                }
            }

        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                when (result.resultCode) {
                    // Only this code is handled; every other result is ignored.
                    Activity.RESULT_FIRST_USER + 2 -> {
                        searchQuery = result.data?.getStringExtra("query").toString()
                        reloadRecipes(searchQuery, categoryFilter, staredFilter, receiptType, sortOrder)
                    }
                }
            }

        // CategoryEdit sets result 1 (reset the category spinner); Settings sets RESULT_OK after a
        // restore (relaunch the app).
        categoryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainResultCallback2(this))
        settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ImagePickOrSettingsResultCallback(this, 1))

        binding.navigationMenu.setNavigationItemSelectedListener(
            NavigationItemListener(this)
        )
        // Hides the pro-version menu entry when the app_market string equals "GS".
        if (getString(R.string.app_market) == "GS") {
            binding.navigationMenu.menu.findItem(R.id.pro_version).isVisible = false
        }
        // Set last, after the filters and launchers that its callbacks may use are ready.
        binding.categoriesSelect.onItemSelectedListener = SpinnerSelectionListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)

        val item = menu?.findItem(R.id.main_app_bar_search)
        val search = item?.actionView as SearchView
        search.queryHint = getString(R.string.search)

        // The listener receives the activity so search input can drive reloads with the other
        // filters.
        val searchListener = MainSearchListener(this)
        search.setOnQueryTextListener(searchListener)
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        // A reload still pending would read the closed database and the views of this screen.
        reloadJob?.cancel()
        helper.close()
    }

    /**
     * Returns true for every item, so no selection falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.add -> {
                if (addLauncher != null) {
                    val intent = Intent(this, EditActivity::class.java)
                    // The editor receives the current category filter to use as its starting
                    // category.
                    intent.putExtra("category_item", categoryFilter)
                    addLauncher!!.launch(intent)
                }
            }
            android.R.id.home -> binding.drawerLayout.openDrawer(Gravity.START)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        val preferences =
            getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE)
        // Preferences are reread on each resume so changes made in settings apply to the next
        // reload.
        sortOrder = preferences.getString("sorting", "time DESC").toString()
        val isCheck = preferences.getBoolean("grid_swich", true)
        // With the switch on, "grid_setings" (default "3") gives the column count; with it off,
        // the list uses one column.
        if (isCheck) {
            val grid = preferences.getString("grid_setings", "3")
            gridNumbers = Integer.parseInt(grid!!)
        } else {
            gridNumbers = 1
        }
        searchIngredient = preferences.getBoolean("search_ingredient", false)
        // Without a pending reload, new grid and sort settings wait for the next reload.
        if (pendingReload) {
            pendingReload = false
            reloadRecipes(searchQuery, categoryFilter, staredFilter, receiptType, sortOrder)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("categoryFilterPosition", categoryFilterPosition)
        outState.putString("staredFilter", staredFilter)
        outState.putInt("usersReceipt", receiptType)
        // The layout manager stays null until the first reload sets it; in that case no position
        // is saved.
        val layoutManager = binding.rcView.layoutManager
        if (layoutManager != null) {
            lastFirstVisiblePosition = (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
            outState.putInt("lastFirstVisiblePosition", lastFirstVisiblePosition)
        }
    }

    override fun onPopupMenuClick(item: RecipeItem, view: ImageButton) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.inflate(R.menu.popupmenu)

        // The favourite entry's title reflects the item's current state, where "1" means it is
        // already a favourite.
        if (item.staredReceipt == "1") {
            popupMenu.menu.findItem(R.id.stared_pop).setTitle(R.string.remove_from_favorites)
        } else {
            popupMenu.menu.findItem(R.id.stared_pop).setTitle(R.string.add_to_favorites)
        }
        val menuListener = PopupMenuItemListener(this, item)
        popupMenu.setOnMenuItemClickListener(menuListener)
        popupMenu.show()
    }
}
