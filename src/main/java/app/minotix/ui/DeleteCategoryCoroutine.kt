/*
 * Deletes a category only when isCategoryUsed reports it unused and shows a toast either way.
 * After a delete it calls readCatDataFromDb and puts a new adapter over activity.categoryNames on
 * the list.
 */
package app.minotix.ui

import android.widget.ArrayAdapter
import android.widget.Toast
import app.dralanor.minotix.CategoryEdit
import app.dralanor.minotix.R
import app.recipedb.isCategoryUsed

suspend fun deleteCategoryCoroutine(activity: CategoryEdit, id: Int) {
    val categoryInUse = isCategoryUsed(id, activity.recipeDatabase)
    if (categoryInUse) {
        Toast.makeText(activity, R.string.category_in_use, Toast.LENGTH_SHORT).show()
    } else {
        // Where clause on the row's _id. If database is null the delete is skipped, but the toast
        // and refresh still run.
        val data = "_id='$id'"
        activity.recipeDatabase.database
            ?.delete("category_table", data, null)
        Toast.makeText(activity, R.string.category_deleted, Toast.LENGTH_SHORT).show()
        readCatDataFromDb(activity)
        val categoriesListAdapter = ArrayAdapter(activity, R.layout.category_item, activity.categoryNames)
        categoriesListAdapter.notifyDataSetChanged()
        activity.binding.categoryList.adapter = categoriesListAdapter
    }
}
