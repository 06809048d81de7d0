package app.minotix.ui

/**
 * One row of category_table.
 */
data class Category(val id: Int, val name: String)
