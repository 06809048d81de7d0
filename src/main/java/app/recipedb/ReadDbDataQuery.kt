/*
 * Loads the my_table rows that match a category, a favourite flag, a recipe type and a search
 * text, and turns each row into a RecipeItem. The three text filters are bound as LIKE patterns
 * wrapped in %, so an empty filter matches any non-null value. The sorting string is passed
 * straight through as the ORDER BY clause. gridOneLine is not stored in the table; it is copied
 * into every item.
 */
package app.recipedb

import android.database.Cursor
import java.util.ArrayList

suspend fun ReadDbDataQuery(
    searchIng: Boolean,
    category: String,
    favoriteRecipesFilter: String,
    receiptType: Int,
    dbManager: RecipeDatabase,
    searchText: String?,
    sorting: String?,
    gridOneLine: Boolean
): ArrayList<RecipeItem> {
    val dataList = ArrayList<RecipeItem>()
    // With searchIng set, the pattern is tested against title and ingredient joined together, so
    // text that spans their seam can also match.
    val selection = if (searchIng)
        "category like ? AND staredreceipt like ? AND usersreceipt =" + receiptType + " AND title || ingredient like ?"
    else "category like ? AND staredreceipt like ? AND usersreceipt =" +
            receiptType + " AND title like ?"
    val cursor: Cursor? =
        dbManager.database?.query(
            "my_table",
            null,
            selection,
            arrayOf("%$category%", "%$favoriteRecipesFilter%", "%$searchText%"),
            null,
            null,
            sorting
        )

    // Columns are read by name, so their order in the table does not matter, and the cursor is
    // closed only after the loop ends.
    while (cursor!!.moveToNext()) {
        val title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
        val desc = cursor.getString(cursor.getColumnIndexOrThrow("content"))
        val uri = cursor.getString(cursor.getColumnIndexOrThrow("image"))
        val time = cursor.getString(cursor.getColumnIndexOrThrow("time"))
        val ing = cursor.getString(cursor.getColumnIndexOrThrow("ingredient"))
        val category = cursor.getString(cursor.getColumnIndexOrThrow("category"))
        val usersReceipt = cursor.getInt(cursor.getColumnIndexOrThrow("usersreceipt"))
        val staredReceipt = cursor.getString(cursor.getColumnIndexOrThrow("staredreceipt"))
        val cookTime = cursor.getString(cursor.getColumnIndexOrThrow("cooktime"))
        val note = cursor.getString(cursor.getColumnIndexOrThrow("note"))
        val link = cursor.getString(cursor.getColumnIndexOrThrow("link"))
        val id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))

        dataList.add(
            RecipeItem(
                title, desc, uri, time, ing, id, category, usersReceipt,
                staredReceipt, gridOneLine, cookTime, note, link
            )
        )
    }
    cursor.close()
    return dataList
}
