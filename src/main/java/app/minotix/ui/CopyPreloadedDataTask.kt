/*
 * Refreshes the bundled recipes. It drops rows that are neither the user's own nor starred, parses
 * the CSV stream on the IO dispatcher, inserts each record, stores a flag in shared preferences,
 * and closes the database.
 */
package app.minotix.ui

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.InputStream

suspend fun copyPreloadedData(importer: AppServices, stream: InputStream) {
    importer.database.open()
    // Own and starred recipes survive. Imported rows are inserted below with usersreceipt 0 and
    // staredreceipt "0", so a later run removes them again.
    importer.database.database?.delete("my_table", "usersreceipt=0 AND staredreceipt=0", null)
    val rawData = withContext(Dispatchers.IO) { ParseCsvTask(stream).parse() }
    // Each record is read by position 0 to 8, so it needs at least nine fields; a shorter one
    // throws.
    for (record in rawData) {
        val title = record[0]
        val desc = record[1]
        val photoUri = record[2]
        val date = record[3]
        val ingridient = record[4]
        val category = record[5]
        val usersreceipt = 0
        val staredreceipt = "0"
        val cookingTime = record[6]
        val note = record[7]
        val link = record[8]
        importer.database.insertRecipe(
            title,
            desc,
            photoUri,
            date,
            ingridient,
            category, usersreceipt,
            staredreceipt,
            cookingTime,
            note,
            link
        )
    }

    val sp = importer.context.getSharedPreferences("preloadedData", MODE_PRIVATE)
    val spe: SharedPreferences.Editor = sp.edit()
    spe.putInt("preloadedData", 5)
    spe.apply()
    importer.database.close()
}
