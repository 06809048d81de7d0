package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Small helpers shared by the screens: the stored date format and new image file names.
 */
class AppUtils {

    /**
     * The moment as stored in the time column, "yyyy-MM-dd HH:mm:ss", which the recipe list
     * reformats for display.
     */
    fun getCurrentDate(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    /**
     * A new, unique stem for an image file in filesDir. It never starts with "img_", the prefix
     * of remote image names.
     */
    fun generateImageName(): String = "rcp_" + UUID.randomUUID().toString().replace("-", "")
}
