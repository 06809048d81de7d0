/*
 * Wraps a DbHelper-managed SQLite database that keeps recipes in "my_table" and categories in
 * "category_table". Insert, update and category reads reopen the writable database whenever the
 * field is null or closed, so they work without open(). deleteRecipe uses the field as it stands
 * and relies on an earlier open() or another call. readCatId and readCatName each run
 * getCategories and project its name-sorted result into a list.
 */
package app.recipedb

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.appcompat.app.AppCompatActivity
import app.minotix.ui.Category
import java.io.File
import java.util.ArrayList

class RecipeDatabase(context: Context) {

    private val dbHelper = DbHelper(context)
    /**
     * Null until open() or the first lazy reopen. After close() it still points to the closed
     * object, which is why the methods check isOpen.
     */
    var database: SQLiteDatabase? = null

    fun open() {
        database = dbHelper.writableDatabase
    }

    fun close() {
        dbHelper.close()
    }

    fun insertRecipe(title: String, content: String, uri: String, time: String, ingridient: String, category: String, usersreceipt: Int, staredReceipt: String, cooktime: String, note: String, link: String) {
        // Parameter names differ from column names in places; for example, uri is stored in
        // "image" and ingridient in "ingredient".
        val values = ContentValues().apply {
            put("title", title)
            put("content", content)
            put("image", uri)
            put("time", time)
            put("ingredient", ingridient)
            put("category", category)
            put("usersreceipt", usersreceipt)
            put("staredreceipt", staredReceipt)
            put("cooktime", cooktime)
            put("note", note)
            put("link", link)
        }
        if ((database == null) || (!database!!.isOpen) ) { database = dbHelper.writableDatabase }
            // The returned row id, or -1 on failure, is discarded.
            database?.insert("my_table", null, values)
    }

    /**
     * Returns every category ordered by the "category" column, ascending by SQLite's default. An
     * empty table gives an empty list.
     */
    @SuppressLint("Recycle")
    fun getCategories(): ArrayList<Category> {
        val categories = ArrayList<Category>()
        if ((database == null) || (!database!!.isOpen) ) { database = dbHelper.writableDatabase }
        val cursor: Cursor? = database?.query(
            "category_table",
            null, // выбираем все столбцы
            null, // выбираем все строки (без условия WHERE)
            null, // без аргументов условия WHERE
            null, // без группировки
            null, // без фильтрации по группам
            "category"
        )
        cursor?.let {
            while (it.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
                // from the result.
                val name = it.getString(it.getColumnIndexOrThrow("category"))
                val id = it.getInt(it.getColumnIndexOrThrow("_id"))

                categories.add(
                    Category(id, name)
                )
            }
        }
        cursor?.close()
        return categories
    }

    fun insertCategory(name: String) {
        if ((database == null) || (!database!!.isOpen)) { database = dbHelper.writableDatabase }
        database?.insert("category_table", null, ContentValues().apply { put("category", name) })
    }

    /**
     * Each call runs a fresh query. Called back to back, readCatId and readCatName line up by
     * index because both use the same ordering.
     */
    fun readCatId(): ArrayList<Int> = ArrayList(getCategories().map { it.id })

    fun readCatName(): ArrayList<String> = ArrayList(getCategories().map { it.name })

    /**
     * Delegates to ReadDbDataQuery in a different argument order: searchIngredient comes first,
     * and this object is passed as the fifth argument.
     */
    suspend fun readDbData(
        searchText: String, category: String, stared: String, usersReceipt: Int, sorting: String,
        gridOneLine: Boolean, searchIngredient: Boolean
    ): ArrayList<RecipeItem> = ReadDbDataQuery(
        searchIngredient, category, stared, usersReceipt, this, searchText, sorting, gridOneLine
    )

    /**
     * Reads the row's image value, deletes that file under filesDir unless the value is "empty",
     * then deletes the row. The image must be read first, because it cannot be found once the row
     * is gone.
     */
    fun deleteRecipe(activity: AppCompatActivity, id: String) {
        val deleteSelection = "_id=?"
        val selectionArgs = arrayOf(id)
        val projectionForDelete = arrayOf("image")
        val cursorDeletingRecipe = database?.query("my_table", projectionForDelete, deleteSelection, selectionArgs, null, null, null)

        cursorDeletingRecipe?.moveToFirst()
        val uri = cursorDeletingRecipe?.getString(cursorDeletingRecipe.getColumnIndexOrThrow("image")).toString()
        if (uri != "empty") {
            val image = File(activity.filesDir, uri)
            image.delete()
        }
        cursorDeletingRecipe?.close()
        // Uses the same selection and argument as the image lookup, so only the row with that _id
        // is removed.
        database?.delete("my_table", deleteSelection, selectionArgs)
    }

    fun updateRecipe(title: String, content: String, uri: String, id: Int, time: String, ingridient: String, category: String, usersreceipt: Int, staredReceipt: String, cooktime: String, note: String, link: String) {
        // The id is an Int interpolated into the clause, so no whereArgs are passed.
        val whereClause = "_id=$id"
        val values = ContentValues().apply {
            put("title", title)
            put("content", content)
            put("image", uri)
            put("time", time)
            put("ingredient", ingridient)
            put("category", category)
            put("usersreceipt", usersreceipt)
            put("staredreceipt", staredReceipt)
            put("cooktime", cooktime)
            put("note", note)
            put("link", link)
        }
        if ((database == null) || (!database!!.isOpen) ) { database = dbHelper.writableDatabase }
        // Rewrites every column of the matching row. The count of updated rows is not returned.
        database?.update(
            "my_table",
            values,
            whereClause,
            null)
    }
}
