/*
 * Rebuilds MainActivity's category lists from helper.getCategories() each time it is invoked. The
 * three lists belong to the activity and are cleared and refilled in place, so the list objects
 * stay the same.
 */
package app.minotix.ui

import app.dralanor.minotix.MainActivity
import app.dralanor.minotix.R

class MainCategoryReader(private val activity: MainActivity) {

    operator fun invoke() {
        activity.categories.clear()
        activity.categories.addAll(activity.helper.getCategories())
        activity.categoryNames.clear()
        // Slot 0 of both lists is the "all categories" entry with id 0, so names and ids stay
        // parallel by index.
        activity.categoryNames.add(activity.getString(R.string.all_categoris))
        activity.categoryIds.clear()
        activity.categoryIds.add(0)
        // For example, stored categories with ids 4 and 7 give categoryIds [0, 4, 7] and
        // categoryNames [the all-categories text, name of 4, name of 7].
        for (category in activity.categories) {
            activity.categoryNames.add(category.name)
            activity.categoryIds.add(category.id)
        }
    }
}
