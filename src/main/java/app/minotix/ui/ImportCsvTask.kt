/*
 * Reads the CSV file the user picked and inserts one recipe per row. The result message is a
 * localized string. The rows come from repository.parseCsv on the IO dispatcher, and each row's
 * named columns are mapped onto insertRecipe. An IllegalArgumentException becomes the read-error
 * message, and the database is closed in every case.
 */
package app.minotix.ui

import androidx.activity.result.ActivityResult
import app.dralanor.minotix.R
import utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportCsvTask(private val repository: AppServices, private val result: ActivityResult) {

    suspend fun run(): String {
        repository.database.open()
        // One date is taken per import, so every recipe inserted in this run shares it.
        val date = AppUtils().getCurrentDate()
        // The CSV has no photo, category or flag columns, so imported recipes get these
        // fixed values.
        val photo = "empty"
        val category = "1000"
        val staredReceipt = "0"
        val usersReceipt = 1

        // The try is used as an expression, so message is either the completion string or the
        // error string.
        val message = try {
            // Both !! operators assume the ActivityResult carries an intent with a URI.
            val uri = result.data!!.data!!
            val rows = withContext(Dispatchers.IO) {
                repository.parseCsv(uri)
            }
            val rowsIt = rows.iterator()
            while (rowsIt.hasNext()) {
                val row = rowsIt.next()
                // The columns are looked up by header name.
                val title = row["Title"]
                val desc = row["Desc"]
                val ingredient = row["Ingredient"]
                val cookingTime = row["CookingTime"]
                val note = row["Note"]
                val link = row["Link"]
                repository.database.insertRecipe(
                    title = title,
                    content = desc,
                    uri = photo,
                    time = date,
                    ingridient = ingredient,
                    category = category,
                    usersreceipt = usersReceipt,
                    staredReceipt = staredReceipt,
                    cooktime = cookingTime,
                    note = note,
                    link = link
                )
            }
            repository.context.getString(R.string.import_from_csv_complete)
        } catch (e: IllegalArgumentException) {
            repository.context.getString(R.string.data_read_error)
        } finally {
            // This runs on success and on failure, so the open at the top is always matched.
            repository.database.close()
        }
        return message
    }
}
