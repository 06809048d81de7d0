/*
 * Creates the app's SQLite file and its four tables through the platform's open-helper lifecycle.
 * The helper runs onCreate when the file is first made and onUpgrade when the stored version is
 * lower than the one passed here. onUpgrade drops every table and rebuilds them through onCreate,
 * so any version change discards all recipes, categories and shopping lists.
 */
package app.recipedb

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Version 1 is fixed here, and raising it is what triggers onUpgrade on existing installs.
 */
internal class DbHelper(context: Context) : SQLiteOpenHelper(context, "MyDb.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase?) {
        if (db != null)
            // Recipe rows: the category and staredreceipt columns are text matched with LIKE by
            // the query functions, while usersreceipt is an integer compared with =.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS my_table (_id INTEGER PRIMARY KEY," +
                        "title TEXT," +
                        "content TEXT," +
                        "image TEXT," +
                        "ingredient TEXT," +
                        "category TEXT," +
                        "usersreceipt INTEGER," +
                        "staredreceipt TEXT," +
                        "time TEXT," +
                        "cooktime TEXT," +
                        "note TEXT," +
                        "link TEXT," +
                        "reserve1 TEXT," +
                        "reserve2 TEXT," +
                        "reserve3 TEXT," +
                        "reserve4 TEXT," +
                        "reserve5 TEXT," +
                        "reserve6 TEXT," +
                        "reserve7 TEXT," +
                        "reserve8 TEXT," +
                        "reserve9 TEXT," +
                        "reserve10 TEXT)"
            )
        // Every CREATE uses IF NOT EXISTS, so running onCreate on a file that already has a table
        // skips that table instead of failing.
        if (db != null) db.execSQL(
            "CREATE TABLE IF NOT EXISTS category_table (_id INTEGER PRIMARY KEY," +
                    "reserve1 TEXT," +
                    "reserve2 TEXT," +
                    "reserve3 TEXT," +
                    "reserve4 TEXT," +
                    "reserve5 TEXT," +
                    "category TEXT)"
        )
        if (db != null) db.execSQL(
            "CREATE TABLE IF NOT EXISTS shopping_list (_id INTEGER PRIMARY KEY," +
                    "reserve1 TEXT," +
                    "reserve2 TEXT," +
                    "reserve3 TEXT," +
                    "reserve4 TEXT," +
                    "reserve5 TEXT)"
        )
        if (db != null) db.execSQL(
            "CREATE TABLE IF NOT EXISTS shopping_list_item (_id INTEGER PRIMARY KEY," +
                    "reserve1 TEXT," +
                    "reserve2 TEXT," +
                    "reserve3 TEXT," +
                    "reserve4 TEXT," +
                    "reserve5 TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.execSQL("DROP TABLE IF EXISTS my_table")
        db?.execSQL("DROP TABLE IF EXISTS category_table")
        db?.execSQL("DROP TABLE IF EXISTS shopping_list")
        db?.execSQL("DROP TABLE IF EXISTS shopping_list_item")
        // This must come after the drops, or the old tables would still exist and keep their old
        // columns.
        onCreate(db)
    }
}
