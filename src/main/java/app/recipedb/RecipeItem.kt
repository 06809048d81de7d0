/*
 * Holds one recipe row as read from my_table, plus the gridOneLine display flag. equals and
 * hashCode use all thirteen properties, so two items with the same id but different text are
 * unequal. Because every property is a var, changing an item that sits in a hash-based collection
 * changes its hash. The no-argument constructor fills every text field with the marker "empty",
 * which the list adapter tests to decide whether an image exists.
 */
package app.recipedb

import java.io.Serializable

class RecipeItem : Serializable {
    /**
     * Checks identity first, then compares each property in turn and returns false at the first
     * mismatch.
     */
    override fun equals(`object`: Any?): Boolean {
        if (this === `object`) return true
        if (`object` !is RecipeItem) return false
        if (title != `object`.title) return false
        if (desc != `object`.desc) return false
        if (uri != `object`.uri) return false
        if (time != `object`.time) return false
        if (ingridient != `object`.ingridient) return false
        if (id != `object`.id) return false
        if (category != `object`.category) return false
        if (usersReceipt != `object`.usersReceipt) return false
        if (staredReceipt != `object`.staredReceipt) return false
        if (gridOneLine != `object`.gridOneLine) return false
        if (cookingTime != `object`.cookingTime) return false
        if (note != `object`.note) return false
        return link == `object`.link
    }

    /**
     * Folds the same properties that equals compares, in the same order, with the 31 multiplier;
     * Int fields are added directly and gridOneLine counts as 1 or 0.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + ingridient.hashCode()
        result = 31 * result + id
        result = 31 * result + category.hashCode()
        result = 31 * result + usersReceipt
        result = 31 * result + staredReceipt.hashCode()
        result = 31 * result + if (gridOneLine) 1 else 0
        result = 31 * result + cookingTime.hashCode()
        result = 31 * result + note.hashCode()
        result = 31 * result + link.hashCode()
        return result
    }

    override fun toString(): String {
        return "ListItem(title=$title, desc=$desc, uri=$uri, time=$time, ingridient=$ingridient, id=$id, category=$category, usersReceipt=$usersReceipt, staredReceipt=$staredReceipt, gridOneLine=$gridOneLine, cookingTime=$cookingTime, note=$note, link=$link)"
    }

    var title: String
    var desc: String
    var uri: String
    var time: String
    var ingridient: String
    var id: Int
    var category: String
    var usersReceipt: Int
    var staredReceipt: String
    var gridOneLine: Boolean
    var cookingTime: String
    var note: String
    var link: String

    constructor(
        title: String,
        desc: String,
        uri: String,
        time: String,
        ingridient: String,
        id: Int,
        category: String,
        usersReceipt: Int,
        staredReceipt: String,
        gridOneLine: Boolean,
        cookingTime: String,
        note: String,
        link: String
    ) {
        this.title = title
        this.desc = desc
        this.uri = uri
        this.time = time
        this.ingridient = ingridient
        this.id = id
        this.category = category
        this.usersReceipt = usersReceipt
        this.staredReceipt = staredReceipt
        this.gridOneLine = gridOneLine
        this.cookingTime = cookingTime
        this.note = note
        this.link = link
    }

    /**
     * Placeholder item with every string set to "empty" and both numbers set to 0; the adapter
     * treats the uri "empty" as no image, whereas a blank uri would still be loaded.
     */
    constructor() {
        title = "empty"
        desc = "empty"
        uri = "empty"
        time = "empty"
        ingridient = "empty"
        id = 0
        category = "empty"
        usersReceipt = 0
        staredReceipt = "empty"
        gridOneLine = false
        cookingTime = "empty"
        note = "empty"
        link = "empty"
    }
}
