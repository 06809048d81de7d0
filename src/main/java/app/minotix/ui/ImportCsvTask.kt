package app.minotix.ui

import androidx.activity.result.ActivityResult
import app.dralanor.minotix.R
import app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportCsvTask(private val repository: WorkWithCSV, private val result: ActivityResult) {

    suspend fun run(): String {
        repository.database.open()
        // One uuid is made per import, so every recipe inserted in this run shares it.
        val uuid = AppUtils.uuid()
        // The CSV has no photo, rating, priority or mode columns, so imported recipes get these
        // fixed values.
        val photo = "empty"
        val rating = "1000"
        val priority = "0"
        val mode = 1

        val message = try {
            // The result must carry a data URI. A null here throws NullPointerException, not the
            // exception caught below.
            val uri = result.data!!.data!!
            val rows = withContext(Dispatchers.IO) {
                CsvParseCoroutine(repository, uri).run()
            }
            val rowsIt = rows.iterator()
            while (rowsIt.hasNext()) {
                val row = rowsIt.next()
                val title = row["Title"]
                val desc = row["Desc"]
                val ingredient = row["Ingredient"]
                val cookingTime = row["CookingTime"]
                val note = row["Note"]
                val link = row["Link"]
                repository.database.insertRecipe(
                    title = title,
                    desc = desc,
                    photo = photo,
                    uuid = uuid,
                    ingridient = ingredient,
                    rating = rating,
                    mode = mode,
                    priority = priority,
                    cookingTime = cookingTime,
                    note = note,
                    link = link
                )
            }
            repository.context.getString(R.string.import_from_csv_complete)
        } catch (e: IllegalArgumentException) {
            repository.context.getString(R.string.data_read_error)
        }
        repository.database.close()
        return message
    }
}
