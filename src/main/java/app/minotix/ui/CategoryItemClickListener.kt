/*
 * Opens the category rename dialog for a tapped list row, passing that row's category id and its
 * current text as fragment arguments.
 */
package app.minotix.ui

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.dralanor.minotix.CategoryEdit
import app.dialogs.CategoryNameDialog

class CategoryItemClickListener(private val categoryEdit: CategoryEdit) : AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val newFragment = CategoryNameDialog()
        val fragmentManager = categoryEdit.supportFragmentManager
        val bundle = Bundle()
        // The position indexes categoryIds, which readCatDataFromDb fills in the same order as the
        // shown names, so row 2 gets the third category's id.
        val idCat = categoryEdit.categoryIds[position]
        bundle.putInt("idCat", idCat)
        bundle.putString("text", (view as TextView).text.toString())
        newFragment.arguments = bundle
        newFragment.show(fragmentManager, "CategoryEditDialog")
    }
}
