package n2

import app.minotix.ui.DBManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import o3.n
import java.io.File
import java.io.FileOutputStream

suspend fun downloadFromDropBox(accessToken: String, dropBoxContext: DropBox) : String {
    val tmpDir = File(dropBoxContext.context.cacheDir, "tmp")
    // The tmp folder is always emptied and recreated, so only this download's file remains.
    if (!tmpDir.exists()) {
        tmpDir.mkdirs()
    }else{
        tmpDir.deleteRecursively()
        tmpDir.mkdirs()
    }

    val backupFile = File(tmpDir, "RCN_backup.rcn")
    // Opening the stream creates or truncates the backup file before the existence check.
    val outputStream = FileOutputStream(backupFile)
    val dBManager = DBManager(dropBoxContext.context)

    val requestConfig = n("recipes_cooking_notebook", r3.b_2.e)

    val client = w3.a_2(requestConfig, accessToken)

    // When the backup is absent, "file_not_found" is returned before any download.
    val isFile = withContext(Dispatchers.IO) { listFolderAndFiles(accessToken) }
    if (!isFile) return "file_not_found"

    // An empty string means success; a failed restore or w9.a_2 gives "file_read_error", other
    // exceptions "error".
    return try {
        val inputStream = backupFile.inputStream()
        c4.f_2(client.a).a(outputStream)
        val isRestore = dBManager.restoreFromStream(dropBoxContext.context, inputStream)
        if (!isRestore) return "file_read_error"
        ""
    } catch (e: w9.a_2) {
        "file_read_error"
    } catch (e: Exception) {
        "error"
    }
}
