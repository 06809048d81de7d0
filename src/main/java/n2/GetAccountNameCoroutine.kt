package n2

import o3.n
import o3.q_2
import u3.l_2
import w3.f_2

/**
 * Returns two lines taken from the current Dropbox account, or "error" when the request or its
 * error response throws.
 */
fun getClient(accessToken: String) : String {
    val requestConfig = n("recipes_cooking_notebook", r3.b_2.e)

    val client: f_2 = w3.a_2.a_3(requestConfig, t3.b_2(null, accessToken, null, null, null))

    return try {
        val dropboxAccount = try {
            client.h(client.b.a, "2/users/get_current_account", null, l_2.b, e4.b_2.a_2.b, l_2.b) as e4.b_2
        } catch (e: q_2) {
            throw o3.f_2("Unexpected error response for \"get_current_account\":" + e.h)
        }
        "${dropboxAccount.b.d}\n${dropboxAccount.c}"

    } catch (e: Exception) {
        "error"
    }
}
