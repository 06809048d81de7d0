/*
 * Holds the recipe currently shown, and shares it through LiveData so that RecipeFragment observes
 * changes.
 */
package app.minotix.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.recipedb.RecipeItem

class RecipeViewModel : ViewModel() {

    private val recipeData = MutableLiveData<RecipeItem>()

    fun getRecipeData(): MutableLiveData<RecipeItem> = recipeData
}
