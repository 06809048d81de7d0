/*
 * Saves a renamed category and refreshes the list: it sets the activity result, updates the row,
 * rereads the categories, then installs a new adapter over the new names.
 */
package app.minotix.ui

import android.content.ContentValues
import android.widget.ArrayAdapter
import app.dralanor.minotix.CategoryEdit
import app.dralanor.minotix.R

suspend fun categoryPositiveTask(categoryEdit: CategoryEdit, idCat: Int, text: String) {
    categoryEdit.setResult(1)
    // idCat is an Int, so the where clause holds only digits, for example _id=7.
    val string = "_id=$idCat"
    val contentValues = ContentValues()
    contentValues.put("category", text)
    categoryEdit.recipeDatabase.database?.update("category_table", contentValues, string, null)
    readCatDataFromDb(categoryEdit)
    val arrayAdapter = ArrayAdapter(
        categoryEdit,
        R.layout.category_item,
        categoryEdit.categoryNames
    )
    arrayAdapter.notifyDataSetChanged()
    categoryEdit.binding.categoryList.adapter = arrayAdapter
}
