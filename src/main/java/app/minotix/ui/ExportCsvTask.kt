/*
 * Writes the recipes returned by ReadDbDataQuery to a CSV file in the app cache and starts a send
 * intent that shares it. The database is opened first and closed last. The file is fully flushed
 * and closed before its content URI is passed to startActivity.
 */
package app.minotix.ui

import android.content.Intent
import androidx.core.content.FileProvider
import app.recipedb.ReadDbDataQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVPrinter
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter

class ExportCsvTask(private val repository: AppServices) {

    suspend fun run() {
        repository.database.open()
        val context = repository.context
        // The tmp directory is emptied or created on each run, so it holds only the file from this
        // export.
        val tmpDir = File(context.cacheDir, "tmp")
        if (!tmpDir.exists()) {
            tmpDir.mkdirs()
        } else {
            tmpDir.deleteRecursively()
            tmpDir.mkdirs()
        }
        val tmp = File(tmpDir, "RCN_export.csv")
        val outputStream = FileWriter(tmp)
        val tmpStream = BufferedWriter(outputStream)

        val writer = CSVPrinter(
            tmpStream, CSVFormat
                .DEFAULT
                .withHeader("Title", "Desc", "Ingredient", "CookingTime", "Note", "Link")
        )
        // The query runs on the IO dispatcher, while the CSV writing and the intent run on the
        // caller's dispatcher.
        val recipes = withContext(Dispatchers.IO) {
            ReadDbDataQuery(false, "", "", 1, repository.database, "", "", true)
        }
        recipes.forEach { data ->
            writer.printRecord(
                listOf(
                    data.title,
                    data.desc,
                    data.ingridient,
                    data.cookingTime,
                    data.note,
                    data.link
                )
            )
        }
        // Closing the printer also closes the buffered and file writers, so the file is complete
        // before it is shared.
        writer.flush()
        writer.close()

        val sharingIntent = Intent(Intent.ACTION_SEND).setType("text/*")
        sharingIntent.putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(context, "app.dralanor.minotix", tmp)
        )
        context.startActivity(sharingIntent)
        repository.database.close()
    }
}
