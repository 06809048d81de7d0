package bundle

import android.os.Bundle
import android.os.IBinder

/**
 * Inserts an IBinder value into the mapping of this Bundle, replacing
 * any existing value for the given key.  The value may be null.
 *
 * @param key a String
 * @param value an IBinder object, or null
 */
fun Bundle.putBinder(key: String, value: IBinder?) =
    putBinder(key, value)
