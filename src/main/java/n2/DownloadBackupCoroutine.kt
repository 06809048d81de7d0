/*
 * Restores the database from the Dropbox backup. It recreates an empty tmp folder in the app cache
 * and checks, on the IO dispatcher, that the backup exists. It then downloads the backup into a
 * local file and hands that file's stream to DBManager.restoreFromStream, returning a status
 * string, with "file_not_found" when the backup is missing.
 */
package n2

import app.minotix.ui.DBManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.dropbox.core.v2.DbxClientV2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

suspend fun downloadFromDropBox(accessToken: String, dropBoxContext: DropBoxContext) : String {
    val tmpDir = File(dropBoxContext.context.cacheDir, "tmp")
    // Earlier tmp contents are deleted first, so the folder holds only this download.
    if (!tmpDir.exists()) {
        tmpDir.mkdirs()
    }else{
        tmpDir.deleteRecursively()
        tmpDir.mkdirs()
    }

    val backupFile = File(tmpDir, "RCN_backup.rcn")
    val outputStream = FileOutputStream(backupFile)
    val dBManager = DBManager(dropBoxContext.context)

    val requestConfig = dropboxRequestConfig("recipes_cooking_notebook")

    val client = DbxClientV2(requestConfig, accessToken)

    val isFile = withContext(Dispatchers.IO) { backupFileExists(accessToken) }
    if (!isFile) outputStream.close()
    if (!isFile) return "file_not_found"

    // An empty string means success; a failed restore or an IOException gives "file_read_error", other
    // exceptions "error".
    return try {
        // The output stream is closed by use before the file is opened again for reading.
        outputStream.use { client.files().download("/RCN_backup.rcn").download(it) }
        val inputStream = backupFile.inputStream()
        val isRestore = inputStream.use { dBManager.restoreFromStream(dropBoxContext.context, it) }
        if (!isRestore) return "file_read_error"
        ""
    } catch (e: IOException) {
        "file_read_error"
    } catch (e: Exception) {
        "error"
    }
}
