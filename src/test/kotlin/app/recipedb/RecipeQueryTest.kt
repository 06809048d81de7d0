/*
 * Checks the filters of RecipeDatabase.readDbData on three recipes. users selects recipes stored
 * with the same value, and a category matches any of the space-separated ids a recipe holds.
 * stared keeps marked recipes, and search matches titles, or ingredients too when asked. All the
 * filters combine.
 */
package app.recipedb

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecipeQueryTest {

    @Test
    fun readDbDataFiltersByCategoryFavouriteOwnerAndTitleOrIngredients() {
        val db = RecipeDatabase(RuntimeEnvironment.getApplication())
        db.open()
        fun add(title: String, ing: String, category: String, users: Int, stared: String) =
            db.insertRecipe(title, "", "empty", "2024-01-01 10:00:00", ing, category, users, stared, "", "", "")
        add("Tomato soup", "onion", "1001 1003", 1, "1")
        add("Onion rings", "flour", "1003", 1, "0")
        add("Lentil soup", "onion", "9001", 0, "0")
        // Runs the suspend query to completion and keeps only the titles. Ordering by title ASC
        // makes the expected lists fixed.
        fun q(search: String, category: String = "", stared: String = "", users: Int = 1, ing: Boolean = false) =
            runBlocking { db.readDbData(search, category, stared, users, "title ASC", true, ing) }.map { it.title }

        assertEquals(listOf("Onion rings", "Tomato soup"), q(""))
        assertEquals(listOf("Lentil soup"), q("", users = 0))
        assertEquals(listOf("Onion rings", "Tomato soup"), q("", "1003"))
        assertEquals(listOf("Tomato soup"), q("", "1001"))
        assertEquals(listOf("Tomato soup"), q("", stared = "1"))
        // Without ing only titles are searched, ignoring case. Tomato soup has onion only in its
        // ingredients, and Lentil soup is excluded by users.
        assertEquals(listOf("Onion rings"), q("onion"))
        assertEquals(listOf("Onion rings", "Tomato soup"), q("onion", ing = true))
        // Soup in title or ingredients, category 1003, stared 1 and users 1 together leave only
        // Tomato soup.
        assertEquals(listOf("Tomato soup"), q("soup", "1003", "1", 1, true))
        val item = runBlocking { db.readDbData("Tomato", "", "", 1, "", true, false) }.single()
        // With true passed as the sixth argument, the item comes back with gridOneLine set.
        assertTrue(item.gridOneLine)
        assertEquals("1001 1003", item.category)
        assertEquals("1", item.staredReceipt)
    }
}
