package n2

import android.content.Context

/**
 * Carries only the Context used for DBManager and the cache directory.
 */
class DropBox(
    val context: Context
)
