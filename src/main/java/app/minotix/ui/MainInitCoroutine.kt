/*
 * Loads categories through MainCategoryReader on the IO dispatcher, then back on the caller's
 * context rebuilds the spinner names with an all-categories entry first, followed by the fixed
 * filter categories from resources.
 */
package app.minotix.ui

import app.dralanor.minotix.MainActivity
import app.dralanor.minotix.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.initCategories() {
    withContext(Dispatchers.IO) {
        MainCategoryReader(this@initCategories)()
    }
    recipeCategoryNames.clear()
    recipeCategoryNames.add(getString(R.string.all_categoris))
    resources.getStringArray(R.array.categories_for_filter).toCollection(recipeCategoryNames)
    updateCategorySpinner()
}
