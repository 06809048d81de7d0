/*
 * Reloads the category lists on the IO dispatcher. It fills categories from the database, then
 * rebuilds names and ids in the same order, so index i in each list refers to one category.
 */
package app.minotix.ui

import app.dralanor.minotix.CategoryEdit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun readCatDataFromDb(categoryEdit: CategoryEdit) {
    withContext(Dispatchers.IO) {
        categoryEdit.categories.clear()
        categoryEdit.categories.addAll(categoryEdit.recipeDatabase.getCategories())
        categoryEdit.categoryNames.clear()
        categoryEdit.categoryIds.clear()
        for (category in categoryEdit.categories) {
            categoryEdit.categoryNames.add(category.name)
            categoryEdit.categoryIds.add(category.id)
        }
    }
}
