package app.minotix.ui

import app.dralanor.minotix.MainActivity
import app.dralanor.minotix.R

class ReadCategoriesCoroutine(private val activity: MainActivity) {

    operator fun invoke() {
        activity.recipeItems.clear()
        activity.recipeItems.addAll(activity.helper.getCategories())
        activity.categoryNames.clear()
        // Slot 0 of both lists is the "all categories" entry with id 0, so names and ids stay
        // parallel by index.
        activity.categoryNames.add(activity.getString(R.string.all_categoris))
        activity.categoryIds.clear()
        activity.categoryIds.add(0)
        for (recipeItem in activity.recipeItems) {
            activity.categoryNames.add(recipeItem.name)
            activity.categoryIds.add(recipeItem.id)
        }
    }
}
