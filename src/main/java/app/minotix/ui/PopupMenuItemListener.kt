/*
 * Handles the actions of a recipe's popup menu. Each menu item id picks one branch: share as text,
 * CSV or PDF, edit, delete, share the ingredients as a shopping list, or toggle the star.
 * recipeText builds the text-share body. The star branch saves the grid scroll position, writes
 * the whole recipe back with the new flag, and reloads the list with the activity's current
 * search, filters and sort.
 */
package app.minotix.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import app.dralanor.minotix.EditActivity
import app.dralanor.minotix.MainActivity
import app.dralanor.minotix.PdfCreatorActivity
import app.dralanor.minotix.R
import app.dialogs.DeleteRecipeDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.recipedb.RecipeItem

/**
 * The recipe as plain text for sharing: the title, then each non-empty part under its heading.
 */
fun recipeText(item: RecipeItem, activity: MainActivity): String {
    // Each heading resource is paired with its field, and the order here sets the order of the
    // sections in the text.
    val parts = listOf(
        R.string.ingridients to item.ingridient, R.string.cooking_time to item.cookingTime,
        R.string.recipe to item.desc, R.string.note to item.note, R.string.link to item.link
    )
    // Blank fields are dropped. For example, title Soup with only the ingredient water yields
    // "Soup\n\n" + the ingridients label + ":\nwater". If no parts remain, the result is just the
    // title and "\n\n".
    return parts.filter { it.second.isNotBlank() }
        .joinToString("\n\n", prefix = item.title + "\n\n") { activity.getString(it.first) + ":\n" + it.second }
}

class PopupMenuItemListener(private val activity: MainActivity, private val item: RecipeItem) :
    PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.share_pop -> {
                val i = Intent()
                i.setAction(Intent.ACTION_SEND)
                i.putExtra(Intent.EXTRA_TEXT, recipeText(item, activity))
                i.setType("text/plain")
                activity.startActivity(i)
            }

            R.id.share_csv_pop -> {
                // The CSV share goes through the activity's suspend popupMenuAction, started on
                // the main dispatcher in a new scope.
                CoroutineScope(Dispatchers.Main).launch { activity.popupMenuAction(item) }
            }

            R.id.share_pdf_pop -> {
                val intent1 = Intent(activity, PdfCreatorActivity::class.java)
                // Because the recipe travels as an intent extra, RecipeItem must be Parcelable or
                // Serializable.
                intent1.putExtra("item", item)
                activity.startActivity(intent1)
            }

            R.id.edit_pop -> {
                val launcher  = activity.addLauncher
                // When addLauncher is null, the edit request is dropped.
                if (launcher != null) {
                    val i = Intent(activity, EditActivity::class.java)
                    i.putExtra("item", item)
                    launcher.launch(i)
                }
            }

            R.id.delete_pop -> {
                val newFragment = DeleteRecipeDialog()
                val fragmentManager = activity.supportFragmentManager
                val bundle = Bundle()
                bundle.putInt("id", item.id)
                bundle.putString("title", item.title)
                newFragment.arguments = bundle
                newFragment.show(fragmentManager, "DeleteFromPopUpDialog")
            }

            R.id.share_shopping_list_pop -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.setType("text/plain")
                intent.putExtra(Intent.EXTRA_SUBJECT,
                    activity.getString(R.string.shopping_list_button) + item.title)
                intent.putExtra(Intent.EXTRA_TEXT, item.ingridient)
                activity.startActivity(intent)
            }

            R.id.stared_pop -> {
                val recyclerView = activity.binding.rcView
                val layoutManager = recyclerView.layoutManager
                // The position is stored before the reload. The cast assumes a GridLayoutManager
                // and throws ClassCastException for any other layout manager.
                activity.lastFirstVisiblePosition =
                    (layoutManager as GridLayoutManager)
                        .findFirstVisibleItemPosition()

                // Only "1" counts as starred; "0" or any other value becomes "1".
                if (item.staredReceipt == "1") {
                    item.staredReceipt = "0"
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.unstared_massage),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    item.staredReceipt = "1"
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.stared_massage),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Every field is passed, so the row is rewritten from the in-memory item, which
                // already carries the new flag.
                activity.helper.updateRecipe(
                    item.title,
                    item.desc,
                    item.uri,
                    item.id,
                    item.time,
                    item.ingridient,
                    item.category,
                    item.usersReceipt,
                    item.staredReceipt,
                    item.cookingTime,
                    item.note,
                    item.link
                )
                activity.reloadRecipes(
                    activity.searchQuery,
                    activity.categoryFilter,
                    activity.staredFilter,
                    activity.receiptType,
                    activity.sortOrder
                )
            }

            else -> {}
        }
        return false
    }
}
