/*
 * Two click listeners that forward taps on a recipe row to the adapter's ItemListener. Each one
 * holds the RecipeItem of the row it was made for.
 */
package app.recipedb

import android.view.View
import databinding.RecipeItemBinding

/**
 * A tap on a row opens that row's recipe.
 */
class ItemClickListener(
    private val item: RecipeItem,
    private val listener: RecipeListAdapter.ItemListener
) : View.OnClickListener {
    override fun onClick(view: View) = listener.onItemClick(item)
}

/**
 * The row's menu button anchors the recipe's popup menu.
 */
class PopupMenuClickListener(
    private val listener: RecipeListAdapter.ItemListener,
    private val item: RecipeItem,
    private val binding: RecipeItemBinding
) : View.OnClickListener {
    /**
     * The clicked view is ignored. Item and binding are captured when the listener is built, so a
     * row bound to another recipe needs a new listener.
     */
    override fun onClick(view: View) = listener.onPopupMenuClick(item, binding.imPopupMenuButton)
}
