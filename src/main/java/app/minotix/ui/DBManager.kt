package app.minotix.ui

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import androidx.activity.result.ActivityResult
import app.dralanor.minotix.R
import app.recipedb.DbHelper
import java.io.EOFException
import java.io.File
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Backup and restore of the whole notebook: the recipe and category rows of "MyDb.db" and the
 * recipe images in filesDir. A backup is one zip file: first the manifest entry with FORMAT, then
 * the database copy under DB_ENTRY, then each image under its own plain file name.
 * The context is read only inside the methods, since activities build this class as a field.
 */
class DBManager(private val context: Context) {

    private companion object {
        const val FILE_NAME = "RCN_backup.rcn"
        const val MANIFEST = "manifest"
        const val FORMAT = "recipe notebook backup 1"
        const val DB_ENTRY = "MyDb.db"
        val TABLES = listOf("my_table", "category_table")
    }

    /**
     * Writes the backup into filesDir (shared by the FileProvider's "files" path, and wiped by
     * neither the CSV export nor the Dropbox download) and returns it.
     */
    fun createBackupFile(): File {
        val work = workDir(context, "rcn_backup")
        try {
            val snapshot = File(work, DB_ENTRY)
            val images = ArrayList<String>()
            val helper = DbHelper(context)
            try {
                val live = helper.readableDatabase
                SQLiteDatabase.openOrCreateDatabase(snapshot, null).use { copy ->
                    helper.onCreate(copy)
                    copyTables(live, copy)
                }
                live.query("my_table", arrayOf("image"), null, null, null, null, null).use { rows ->
                    while (rows.moveToNext()) rows.getString(0)?.let { images.add(it) }
                }
            } finally {
                helper.close()
            }
            val backup = File(context.filesDir, FILE_NAME)
            ZipOutputStream(backup.outputStream().buffered()).use { zip ->
                zip.putNextEntry(ZipEntry(MANIFEST))
                zip.write(FORMAT.toByteArray())
                addFile(zip, snapshot, DB_ENTRY)
                images.distinct()
                    .filter { isPlainName(it) && it != MANIFEST && it != DB_ENTRY && it != FILE_NAME }
                    .map { File(context.filesDir, it) }
                    .filter { it.isFile }
                    .forEach { addFile(zip, it, it.name) }
            }
            return backup
        } finally {
            work.deleteRecursively()
        }
    }

    /**
     * Replaces the recipe and category rows with those of the backup and writes its images into
     * filesDir. False, with nothing changed, when the stream is not a backup of this format.
     */
    fun restoreFromStream(context: Context, stream: InputStream): Boolean {
        val work = workDir(context, "rcn_restore")
        try {
            // A zip ends with its list of entries: a file cut short anywhere has none, and one whose
            // entries differ from that list is damaged. No entry may be named FILE_NAME.
            val copy = File(work, FILE_NAME)
            copy.outputStream().use { stream.copyTo(it) }
            val listed = ZipFile(copy).use { zip -> zip.entries().toList().map { it.name }.toSet() }
            val names = copy.inputStream().use { unpack(it, work) } ?: return false
            if (listed != names + MANIFEST) return false
            if (DB_ENTRY !in names) return false
            val snapshot = try {
                SQLiteDatabase.openDatabase(File(work, DB_ENTRY).path, null, SQLiteDatabase.OPEN_READONLY) { }
            } catch (e: SQLiteException) {
                return false
            }
            val helper = DbHelper(context)
            try {
                snapshot.use {
                    val live = helper.writableDatabase
                    val sameTables = try {
                        TABLES.all { columns(snapshot, it) == columns(live, it) }
                    } catch (e: SQLiteException) {
                        false
                    }
                    if (!sameTables) return false
                    copyTables(snapshot, live)
                }
            } finally {
                helper.close()
            }
            for (name in names - DB_ENTRY) File(work, name).copyTo(File(context.filesDir, name), true)
            return true
        } catch (e: ZipException) {
            return false
        } catch (e: EOFException) {
            return false
        } finally {
            work.deleteRecursively()
        }
    }

    /**
     * Restores from the document picked in Settings and returns the message to show.
     */
    fun run(result: ActivityResult): String {
        val uri = result.data?.data ?: return context.getString(R.string.data_read_error)
        return try {
            val restored = context.contentResolver.openInputStream(uri)?.use {
                restoreFromStream(context, it)
            } ?: false
            context.getString(if (restored) R.string.data_restored else R.string.data_read_error)
        } catch (e: Exception) {
            context.getString(R.string.data_restore_error)
        }
    }

    private fun workDir(context: Context, name: String): File {
        val dir = File(context.cacheDir, name)
        dir.deleteRecursively()
        dir.mkdirs()
        return dir
    }

    private fun isPlainName(name: String): Boolean =
        name.isNotEmpty() && name != "." && name != ".." && '/' !in name && '\\' !in name

    private fun addFile(zip: ZipOutputStream, file: File, name: String) {
        zip.putNextEntry(ZipEntry(name))
        file.inputStream().use { it.copyTo(zip) }
    }

    /** Extracts the entries after a valid manifest into dir; null when this is not a backup. */
    private fun unpack(stream: InputStream, dir: File): Set<String>? {
        val zip = ZipInputStream(stream)
        val first = zip.nextEntry ?: return null
        if (first.name != MANIFEST || zip.readBytes().decodeToString() != FORMAT) return null
        val names = HashSet<String>()
        while (true) {
            val entry = zip.nextEntry ?: return names
            val name = entry.name
            if (entry.isDirectory || !isPlainName(name) || name == MANIFEST || name == FILE_NAME || !names.add(name)) return null
            File(dir, name).outputStream().use { zip.copyTo(it) }
        }
    }

    private fun columns(db: SQLiteDatabase, table: String): Set<String> =
        db.rawQuery("SELECT * FROM $table LIMIT 0", null).use { it.columnNames.toSet() }

    /** Replaces the rows of TABLES in `to` with those of `from`, in one transaction. */
    private fun copyTables(from: SQLiteDatabase, to: SQLiteDatabase) {
        to.beginTransaction()
        try {
            for (table in TABLES) {
                to.delete(table, null, null)
                from.query(table, null, null, null, null, null, null).use { rows ->
                    while (rows.moveToNext()) {
                        val values = ContentValues()
                        DatabaseUtils.cursorRowToContentValues(rows, values)
                        to.insertOrThrow(table, null, values)
                    }
                }
            }
            to.setTransactionSuccessful()
        } finally {
            to.endTransaction()
        }
    }
}
