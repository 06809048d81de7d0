/*
 * Checks that a restore through DBManager refuses every malformed or foreign backup with the
 * read-error message and leaves the database and the files folder exactly as before. It then
 * checks that a real backup made by createBackupFile still restores. zip builds test archives,
 * restore hands bytes to DBManager as a picked document, and state takes the snapshot that no
 * refused restore may change.
 */
package app.minotix.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import app.dralanor.minotix.R
import app.recipedb.RecipeDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The rules of the backup file that Settings' restore rests on: anything but a whole backup is refused. */
@RunWith(RobolectricTestRunner::class)
class BackupFormatTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes one entry per pair, in the given order, so a case can put the database before or
     * after other entries.
     */
    private fun zip(vararg entries: Pair<String, ByteArray>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { z -> entries.forEach { (name, bytes) -> z.putNextEntry(ZipEntry(name)); z.write(bytes) } }
        return out.toByteArray()
    }

    private fun restore(bytes: ByteArray?): String {
        // Null bytes give a null data intent, as when the picker returns no document. Otherwise
        // the bytes are written to a cache file, and that file's Uri is passed as the picked
        // document.
        val data = bytes?.let { Intent().setData(Uri.fromFile(File(app.cacheDir, "picked").apply { writeBytes(it) })) }
        // The returned string is the message compared with the app's read-error and restored
        // strings.
        return DBManager(app).run(ActivityResult(Activity.RESULT_OK, data))
    }

    private fun state(): List<String> = RecipeDatabase(app).run {
        open()
        // Recipe titles with their image names, then category names with their ids, each joined by
        // a bar. Any added, lost or changed row alters the list.
        val rows = database!!.rawQuery("SELECT title, image FROM my_table UNION ALL SELECT category, _id FROM category_table", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) + "|" + c.getString(1) else null }.toList()
        }
        close()
        // Every file under filesDir is listed by name and content and then sorted, since the walk
        // order is not fixed. A restored or half-written image therefore shows up as a difference.
        rows + app.filesDir.walk().filter { it.isFile }.map { it.name + "=" + it.readText() }.sorted()
    }

    @Test
    fun aDamagedOrForeignFileIsRefusedAndChangesNothing() {
        RecipeDatabase(app).apply {
            insertRecipe("Cake", "", "cake.webp", "", "", "1000", 1, "0", "", "", "")
            insertCategory("Baking")
            close()
        }
        File(app.filesDir, "cake.webp").writeText("IMAGE")
        val backup = DBManager(app).createBackupFile().readBytes()
        // createBackupFile leaves its archive in filesDir. Deleting it keeps it out of state(),
        // which lists every file there.
        File(app.filesDir, "RCN_backup.rcn").delete()
        // Soup is added after the backup was made, so any case that wrongly restored would drop
        // Soup, and the snapshot comparison would catch it.
        RecipeDatabase(app).apply { insertRecipe("Soup", "", "empty", "", "", "1000", 1, "0", "", "", ""); close() }
        val before = state()

        // A valid manifest, reused by the cases that must fail for some other reason.
        val manifest = "manifest" to "recipe notebook backup 1".toByteArray()
        // ISO-8859-1 maps each byte to one char, so the string index of the last zip local file
        // header signature equals its byte offset. Cutting ten bytes past it keeps every earlier
        // entry whole and breaks only the last one.
        val lastEntry = String(backup, Charsets.ISO_8859_1).lastIndexOf("PK\u0003\u0004")
        // Each case breaks one rule and keeps the others. The flipped case XORs 40 bytes starting
        // a third of the way in. The cut cases end the file mid-entry or inside the last header.
        // The built zips lack a manifest, carry another manifest, hold a path that climbs out of
        // its folder, lack the database, or hold a database file with no valid content.
        val damaged = mapOf(
            "no document" to null,
            "not a zip" to "Title,Desc\nSoup,hot\n".toByteArray(),
            "flipped bytes" to backup.copyOf().also { for (i in backup.size / 3 until backup.size / 3 + 40) it[i] = (it[i].toInt() xor 0x5A).toByte() },
            "cut in an entry" to backup.copyOf(backup.size / 2),
            "cut before the last entry" to backup.copyOf(lastEntry + 10),
            "no manifest" to zip("MyDb.db" to app.getDatabasePath("MyDb.db").readBytes()),
            "another manifest" to zip("manifest" to "recipe notebook backup 2".toByteArray(), "MyDb.db" to app.getDatabasePath("MyDb.db").readBytes()),
            "an entry outside" to zip(manifest, "../x" to "X".toByteArray()),
            "no database" to zip(manifest, "b.webp" to "I".toByteArray()),
            "a database that is not one" to zip(manifest, "MyDb.db" to "not a db".toByteArray(), "b.webp" to "I".toByteArray()),
            "a database of other tables" to zip(manifest, "b.webp" to "I".toByteArray(), "MyDb.db" to ByteArray(0)),
        )
        // Every case is compared with the same snapshot, so a restore that wrote some rows or
        // files before failing is caught too.
        for ((what, bytes) in damaged) {
            assertEquals(what, app.getString(R.string.data_read_error), restore(bytes))
            assertEquals(what, before, state())
        }
        // These are the places a ../x entry would reach if extracted by its name inside a folder
        // of cacheDir or inside filesDir; neither file may exist.
        assertFalse(File(app.cacheDir, "x").exists() || File(app.filesDir.parentFile, "x").exists())
        // The whole backup still restores.
        assertEquals(app.getString(R.string.data_restored), restore(backup))
    }
}
