/*
 * Returns the Dropbox account's display name and email on two lines, or "error" if the lookup
 * throws.
 */
package n2

import com.dropbox.core.v2.DbxClientV2

fun getAccountName(accessToken: String) : String {
    val requestConfig = dropboxRequestConfig("recipes_cooking_notebook")

    val client = DbxClientV2(requestConfig, accessToken)

    return try {
        val dropboxAccount = client.users().currentAccount
        "${dropboxAccount.name.displayName}\n${dropboxAccount.email}"

    } catch (e: Exception) {
        "error"
    }
}
