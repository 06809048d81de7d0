package n2

import android.content.Context
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.http.HttpRequestor
import com.dropbox.core.http.StandardHttpRequestor

/**
 * Carries only the Context used for DBManager and the cache directory.
 */
class DropBoxContext(
    val context: Context
)

/**
 * The SDK's request settings for [clientIdentifier]. They use the SDK's standard requestor, unless the
 * system property "dropbox.requestor" names another com.dropbox.core.http.HttpRequestor class (with a
 * no-argument constructor), as runs and tests do to reach the local stand-in of the Dropbox server.
 */
fun dropboxRequestConfig(clientIdentifier: String): DbxRequestConfig {
    val requestorClass = System.getProperty("dropbox.requestor")
    val requestor = if (requestorClass.isNullOrEmpty()) StandardHttpRequestor.INSTANCE
    else Class.forName(requestorClass).getDeclaredConstructor().newInstance() as HttpRequestor
    return DbxRequestConfig.newBuilder(clientIdentifier).withHttpRequestor(requestor).build()
}
