package bundle

import android.os.Bundle
import android.util.Size
import android.util.SizeF

/**
 * Inserts a Size value into the mapping of this Bundle, replacing
 * any existing value for the given key.  The value may be null.
 *
 * @param key a String
 * @param value a Size object, or null
 */
fun Bundle.putSize(key: String, value: Size?) {
    // A member function wins over an extension with the same signature, so this calls Bundle's own
    // putSize.
    putSize(key, value)
}

/**
 * Inserts a SizeF value into the mapping of this Bundle, replacing
 * any existing value for the given key.  The value may be null.
 *
 * @param key a String
 * @param value a SizeF object, or null
 */
fun Bundle.putSizeF(key: String, value: SizeF?) {
    // Same resolution here: Bundle's own putSizeF is called, not this extension.
    putSizeF(key, value)
}
