/*
 * Saves a copy of the shown recipe as a new user recipe, then ends the activity.
 * saveRecipeCopyCoroutine loads the source image off the main thread with loadRecipeImage. If an
 * image is found, it is written as a new .webp file. A row is then inserted with the
 * copy_of_recipe string before the title, and with that file name or "empty" as its image. Finally
 * the database is closed, result 1 is set on the activity, a toast is shown and the activity
 * finishes.
 */
package app.minotix.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.Toast
import com.bumptech.glide.Glide
import java.io.File
import app.dralanor.minotix.R
import app.recipedb.RecipeDatabase
import utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The recipe's image as a bitmap for its copy, or null when it has none or it cannot be read:
 * usersReceipt 1 means a file in filesDir, any other value an image on the remote host.
 */
fun loadRecipeImage(usersReceipt: Int, parentContext: Context, oldName: String): Bitmap? {
    // "empty" marks a recipe without an image, so nothing is loaded for it.
    if (oldName == "empty") return null
    return try {
        if (usersReceipt == 1) {
            BitmapFactory.decodeFile(File(parentContext.filesDir, oldName).path)
        } else {
            // submit(...).get() blocks the calling thread until Glide finishes, which is why the
            // caller runs this on Dispatchers.IO; the load uses a 2000 by 2000 target size.
            Glide.with(parentContext).asBitmap().load("https://images.recipes.example/$oldName")
                .submit(2000, 2000).get()
        }
    } catch (e: Exception) {
        null
    }
}

suspend fun saveRecipeCopyCoroutine(fragment: IngredientFragment) {
    val dbHelper = RecipeDatabase(fragment.binding.tvUseCase.context)
    dbHelper.open()
    val fullItemData = fragment.fullItemData
    val oldName = fullItemData.uri
    val usersReceipt = fullItemData.usersReceipt
    val bitmap = withContext(Dispatchers.IO) {
        loadRecipeImage(
            usersReceipt = usersReceipt,
            parentContext = fragment.binding.tvUseCase.context,
            oldName = oldName
        )
    }
    if (bitmap != null) {
        // The copy gets its own file under a newly generated name instead of reusing oldName.
        val fileName = AppUtils().generateImageName() + ".webp"
        ImageFileUtils.saveImage(
            context = fragment.binding.tvUseCase.context,
            image = bitmap,
            fileName = fileName
        )
        val title = fragment.getString(R.string.copy_of_recipe) + fullItemData.title
        val desc = fullItemData.desc
        val date = AppUtils().getCurrentDate()
        val ingridient = fullItemData.ingridient
        val category = fullItemData.category
        // 1 marks the copy as the user's own, so loadRecipeImage reads its image from filesDir.
        val copyUsersReceipt = 1
        val staredReceipt = fullItemData.staredReceipt
        val cookingTime = fullItemData.cookingTime
        val note = fullItemData.note
        val link = fullItemData.link
        dbHelper.insertRecipe(
            title, desc, fileName, date, ingridient, category,
            copyUsersReceipt, staredReceipt, cookingTime, note, link
        )
    } else {
        val str = fragment.getString(R.string.copy_of_recipe)
        val newTitle = fullItemData.title
        val title = str + newTitle
        val desc = fullItemData.desc
        val date = AppUtils().getCurrentDate()
        val fileName = "empty"
        val ingridient = fullItemData.ingridient
        val category = fullItemData.category
        val copyUsersReceipt = 1
        val staredReceipt = fullItemData.staredReceipt
        val cookingTime = fullItemData.cookingTime
        val note = fullItemData.note
        val link = fullItemData.link
        dbHelper.insertRecipe(
            title, desc, fileName, date, ingridient, category,
            copyUsersReceipt, staredReceipt, cookingTime, note, link
        )
    }
    dbHelper.close()
    // Result code 1 is set before finish so it is delivered to the launching activity.
    fragment.activity?.setResult(1)
    Toast.makeText(
        fragment.binding.tvUseCase.context,
        fragment.getString(R.string.saved_to_my_recipes),
        Toast.LENGTH_SHORT
    ).show()
    fragment.activity?.finish()
}
