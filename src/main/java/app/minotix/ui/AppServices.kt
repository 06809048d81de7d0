/*
 * Bundles a context-bound recipe database and an AppUtils instance, each created once per
 * AppServices.
 */
package app.minotix.ui

import android.content.Context
import app.recipedb.RecipeDatabase
import utils.AppUtils

/**
 * Collection of "app services".
 */
class AppServices(val context: Context) {
    val database: RecipeDatabase = RecipeDatabase(context)
    val repository: AppUtils = AppUtils()
}
