/*
 * Uploads a fresh backup from DBManager.createBackupFile to /RCN_backup.rcn in Dropbox,
 * overwriting any earlier copy. On success it returns the string from AppUtils.getCurrentDate, and
 * on any exception it returns "error".
 */
package n2

import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.WriteMode
import utils.AppUtils
import app.minotix.ui.DBManager

suspend fun uploadToDropBox(accessToken: String, dropBoxContext: DropBoxContext) : String {
    val requestConfig = dropboxRequestConfig("recipes_cooking_notebook")

    val client = DbxClientV2(requestConfig, accessToken)
    val dBManager = DBManager(dropBoxContext.context)
    val appUtils = AppUtils()

    return try {
        val backupFile = dBManager.createBackupFile()
        val inputStream = backupFile.inputStream()
        val uploadBuilder = client.files().uploadBuilder("/RCN_backup.rcn")
        // write mode of the upload, with a fallback when it is unset
        val mode = WriteMode.OVERWRITE
        if (mode != null) {
            uploadBuilder.withMode(mode)
        } else {
            uploadBuilder.withMode(WriteMode.ADD)
        }
        // use closes the file stream after uploadAndFinish, even when the upload throws.
        inputStream.use { uploadBuilder.uploadAndFinish(it) }
        appUtils.getCurrentDate()

    } catch (e: Exception) {
        "error"
    }
}
