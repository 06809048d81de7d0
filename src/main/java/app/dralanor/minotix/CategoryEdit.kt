package app.dralanor.minotix

import android.os.Bundle
import android.view.MenuItem
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.minotix.ui.Category
import app.minotix.ui.CategoryItemClickListener
import app.minotix.ui.SettingsOrCategoryClickListener
import app.minotix.ui.readCatDataFromDb
import app.recipedb.RecipeDatabase
import databinding.CategoryEditBinding
import kotlinx.coroutines.launch

/**
 * The category list: a tap renames or deletes a category, the field on top adds one.
 */
class CategoryEdit : AppCompatActivity() {

    lateinit var binding: CategoryEditBinding
    val recipeDatabase = RecipeDatabase(this)
    val categories = ArrayList<Category>()
    val categoryNames = ArrayList<String>()
    val categoryIds = ArrayList<Int>()

    companion object {
        const val REQUEST_CODE = 0
    }

    /**
     * Adds the category typed in the field, if any, and shows the list again.
     */
    class SaveChangesTask(private val activity: CategoryEdit) {
        suspend operator fun invoke() {
            val name = activity.binding.edNewCategory.text.toString().trim()
            if (name.isNotEmpty()) {
                activity.recipeDatabase.insertCategory(name)
                activity.binding.edNewCategory.setText("")
            }
            activity.showCategories()
        }
    }

    suspend fun showCategories() {
        readCatDataFromDb(this)
        binding.categoryList.adapter = ArrayAdapter(this, R.layout.category_item, categoryNames)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CategoryEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.categoryToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.categories)
        recipeDatabase.open()
        binding.categoryList.onItemClickListener = CategoryItemClickListener(this)
        binding.btAddCategory.setOnClickListener(SettingsOrCategoryClickListener(this, 0))
        lifecycleScope.launch { showCategories() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        recipeDatabase.close()
    }
}
