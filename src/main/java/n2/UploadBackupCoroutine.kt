package n2

import c4.b0_2
import c4.c0_2
import c4.k0_2
import app.minotix.ui.DBManager
import o3.n

/**
 * Streams the DBManager backup file to Dropbox; any exception while reading or uploading returns
 * "error".
 */
suspend fun uploadToDropBox(accessToken: String, dropBoxContext: DropBox) : String {
    val requestConfig = n("recipes_cooking_notebook", r3.b_2.e)

    val client = w3.a_2(requestConfig, accessToken)
    val dBManager = DBManager(dropBoxContext.context)
    x5.a_2()

    return try {
        val backupFile = dBManager.getBackupFile()
        val inputStream = backupFile.inputStream()
        val commitInfo = b0_2.a_2()
        val uploadBuilder = c0_2(client.a, commitInfo)
        // write mode of the upload, with a fallback when it is unset
        val mode = k0_2.d
        if (mode != null) {
            commitInfo.b = mode
        } else {
            commitInfo.b = k0_2.c
        }
        uploadBuilder.a(inputStream)
        x5.a_2.e()

    } catch (e: Exception) {
        "error"
    }
}
