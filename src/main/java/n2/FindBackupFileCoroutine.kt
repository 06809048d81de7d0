package n2

import c4.p
import c4.q_2
import c4.r_2
import c4.s_2
import o3.n
import java.util.regex.Pattern

/**
 * True only when RCN_backup.rcn is listed in the root folder; any exception gives false.
 */
fun listFolderAndFiles(accessToken: String) : Boolean {
    val requestConfig = n("recipes_cooking_notebook", r3.b_2.e)

    val client: w3.f_2 = w3.a_2.a_3(requestConfig, t3.b_2(null, accessToken, null, null, null))

    return try {
        // The root path is the empty string, which the optional first alternative accepts, so this
        // check passes.
        if (!Pattern.matches("(/(.|[\\r\\n])*)?|id:.*|(ns:[0-9]+(/.*)?)", "")) {
            throw IllegalArgumentException("String 'path' does not match pattern")
        }
        val listFolderArg = p("", true, true, false, false, true, null, null, null, true)
        val listResult = try {
            client.h(client.b.a, "2/files/list_folder", listFolderArg, p.a_2.b, s_2.a_2.b, q_2.a_2.b) as s_2
        } catch (e: o3.q_2) {
            // The error response is rethrown, then turned into false by the outer catch.
            throw r_2(e.i, e.h as q_2)
        }
        var entries = false
        listResult.a.forEach { entry ->
            if (entry.a() == "RCN_backup.rcn") {
                entries = true
            }
        }
        entries

    } catch (e: Exception) {
        false
    }
}
