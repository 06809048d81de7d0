/*
 * Reports whether a file named RCN_backup.rcn is listed in the root folder of the Dropbox account
 * for the token; any exception, such as a network or auth failure, yields false.
 */
package n2

import com.dropbox.core.v2.DbxClientV2
import java.util.regex.Pattern

fun backupFileExists(accessToken: String) : Boolean {
    val requestConfig = dropboxRequestConfig("recipes_cooking_notebook")

    val client = DbxClientV2(requestConfig, accessToken)

    return try {
        if (!Pattern.matches("(/(.|[\\r\\n])*)?|id:.*|(ns:[0-9]+(/.*)?)", "")) {
            throw IllegalArgumentException("String 'path' does not match pattern")
        }
        val listResult = client.files().listFolder("")
        var entries = false
        // Only the entry name is compared, so a folder with that name counts too.
        listResult.entries.forEach { entry ->
            if (entry.name == "RCN_backup.rcn") {
                entries = true
            }
        }
        entries

    } catch (e: Exception) {
        false
    }
}
