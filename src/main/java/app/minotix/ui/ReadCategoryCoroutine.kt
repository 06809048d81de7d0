/*
 * Refreshes the edit screen's category lists from the repository, keeping names and ids in
 * matching order and replacing checkedItems with an all-false array of the same count.
 */
package app.minotix.ui

import app.dralanor.minotix.EditActivity

/**
 * Reads categories from database and updates UI arrays.
 */
private fun EditActivity.readCategoryFromDB() {
    items.clear()
    items.addAll(recipeRepository.getCategories())

    categoryNames.clear()
    categoryIds.clear()

    for (item in items) {
        categoryNames.add(item.name)
        categoryIds.add(item.id)
    }

    checkedItems = BooleanArray(categoryIds.size)
}
