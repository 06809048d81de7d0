/*
 * Reports whether any my_table row's category text contains the given index plus 1000.
 */
package app.recipedb

import android.database.Cursor

suspend fun isCategoryUsed(iCategory: Int, dbManager: RecipeDatabase): Boolean {
    // For example, index 3 matches any category containing 1003.
    val selection = "category like '%" + (iCategory + 1000) + "%'"
    val c: Cursor? = dbManager.database
        ?.query("my_table", null, selection, null, null, null, null)
    var usedCount: Int? = null
    if (c != null)
        usedCount = c.count
    val used = usedCount != null && usedCount > 0
    if (c != null)
        c.close()
    return used
}
