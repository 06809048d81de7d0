/*
 * Writes one recipe to a CSV file in the cache and offers it through a share intent. The title
 * becomes a file name, and the cache subfolder is emptied. Then any header comments, the header
 * row and one data row are written. isFirst tracks whether the next value starts a record, so
 * print leaves out the leading delimiter there. The file is shared through a FileProvider URI and
 * also returned.
 */
package app.minotix.ui

import android.content.Intent
import androidx.core.content.FileProvider
import org.apache.commons.csv.CSVFormat
import app.recipedb.RecipeItem
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter

/**
 * A recipe title as a file name: characters that file systems refuse become '_'.
 */
fun sanitizeFileName(title: String): String =
    title.replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_").trim().ifEmpty { "recipe" }

suspend fun exportItemToCSV( exporter: AppServices, item: RecipeItem): File {
    val context = exporter.context
    val fileName = sanitizeFileName(item.title) + ".csv"
    val cachePath = File(context.cacheDir, "tmp")
    // The tmp folder is wiped and recreated on each call, so only the latest export remains; a
    // title "a/b" becomes a_b.csv.
    if (!cachePath.exists()) {
        cachePath.mkdirs()
    } else {
        cachePath.deleteRecursively()
        cachePath.mkdirs()
    }
    val newFile = File(cachePath, fileName)
    val fileWriter = FileWriter(newFile)
    val bufferedWriter = BufferedWriter(fileWriter)
    val format = CSVFormat.DEFAULT.withHeader("Title", "Desc", "Ingredient", "CookingTime", "Note", "Link")
    var isFirst = true
    // This runs only when the format has both header comments and a comment marker. Each comment
    // is written as lines of marker, space and text, and a line break inside a comment starts a
    // new marked line.
    format.headerComments?.let { names ->
        for (name in names) {
            val commentMarker = format.commentMarker
            if (name != null && commentMarker != null) {
                if (isFirst) {
                    isFirst = false
                } else {
                    if (format.trailingDelimiter) {
                        bufferedWriter.append(format.delimiter)
                    }
                    format.recordSeparator?.let { bufferedWriter.append(it) }
                }
                bufferedWriter.append(commentMarker)
                bufferedWriter.append(' ')
                var i = 0
                while (i < name.length) {
                    val c = name[i]
                    if (c != '\n') {
                        if (c == '\r') {
                            // This skips the \n of a \r\n pair, so the pair yields one line break,
                            // not a second empty comment line.
                            if (i + 1 < name.length && name[i + 1] == '\n') {
                                i++
                            }
                        } else {
                            bufferedWriter.append(c)
                            i++
                            continue
                        }
                    }
                    if (format.trailingDelimiter) {
                        bufferedWriter.append(format.delimiter)
                    }
                    format.recordSeparator?.let { bufferedWriter.append(it) }
                    bufferedWriter.append(commentMarker)
                    bufferedWriter.append(' ')
                    i++
                }
                if (format.trailingDelimiter) {
                    bufferedWriter.append(format.delimiter)
                }
                format.recordSeparator?.let { bufferedWriter.append(it) }
                isFirst = true
            }
        }
    }
    // Header names print with newRecord true only for index 0. With the default comma and \r\n
    // separator, this gives Title,Desc,Ingredient,CookingTime,Note,Link followed by \r\n.
    format.header?.let { header ->
        if (!format.skipHeaderRecord) {
            for ((i, name) in header.withIndex()) {
                format.print(name, bufferedWriter, i == 0)
            }
            if (format.trailingDelimiter) {
                bufferedWriter.append(format.delimiter)
            }
            format.recordSeparator?.let { bufferedWriter.append(it) }
            isFirst = true
        }
    }
    val list =
        listOf(item.title, item.desc, item.ingridient, item.cookingTime, item.note, item.link)
    // The first value prints without a delimiter and the rest with one, for example Soup,Boil
    // water,... . print quotes any value that holds a comma, a quote or a line break.
    for (value in list) {
        format.print(value, bufferedWriter, isFirst)
        isFirst = false
    }
    if (format.trailingDelimiter) {
        bufferedWriter.append(format.delimiter)
    }
    format.recordSeparator?.let { bufferedWriter.append(it) }
    bufferedWriter.flush()
    bufferedWriter.close()
    val shareIntent = Intent(Intent.ACTION_SEND)
        .setType("text/*")
        .putExtra(
            Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "app.dralanor.minotix", newFile)
        )
    context.startActivity(shareIntent)
    return newFile
}
