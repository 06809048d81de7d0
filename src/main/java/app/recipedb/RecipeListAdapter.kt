/*
 * Shows RecipeItem rows in a RecyclerView, choosing for each item between a grid image view with a
 * centred title and a list image view with a start-aligned title. Items arrive whole through
 * updateAdapter. Each bind reads the font size and date format from default shared preferences,
 * reformats the stored timestamp, loads the picture with Glide from app storage or a fixed remote
 * base address, and wires click handlers that report to the ItemListener. deleteItem removes a row
 * from the database through RecipeDatabase and then from the in-memory list, so positions stay in
 * step.
 */
package app.recipedb

import android.content.Context
import android.content.SharedPreferences
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dralanor.minotix.MainActivity
import app.dralanor.minotix.R
import com.bumptech.glide.Glide
import databinding.RecipeItemBinding
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

class RecipeListAdapter(
    private val listener: ItemListener
) : RecyclerView.Adapter<RecipeListAdapter.ViewHolder>() {
    /**
     * updateAdapter replaces this list wholesale, and the positions passed to deleteItem index
     * into it.
     */
    var items: ArrayList<RecipeItem> = ArrayList<RecipeItem>()

    override fun getItemCount(): Int = items.size

    /**
     * Replaces the whole list, as every reload hands over a new query result.
     */
    fun updateAdapter(list: ArrayList<RecipeItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        with(holder) {
            // Both images are reset to the placeholder first, because a recycled holder may still
            // show the previous item's picture; a later Glide load replaces it.
            binding.imItemGrid.setImageResource(R.drawable.ic_photo)
            binding.imItemList.setImageResource(R.drawable.ic_photo)
            // Four cases come from uri and gridOneLine. For example, uri "pic.jpg" with
            // gridOneLine false shows the grid view, loads the picture into it and centres the
            // title, while uri "empty" with gridOneLine true shows only the list placeholder and
            // starts the title.
            if (item.uri != "empty" && item.gridOneLine == false) {
                binding.imItemGrid.visibility = View.VISIBLE
                binding.imItemList.visibility = View.GONE
                ViewHolder.loadImage(
                    binding.imItemGrid.context, item.uri, binding.imItemGrid,
                    item.usersReceipt
                )
                binding.tvTitle.gravity = Gravity.CENTER
            } else if (item.uri == "empty" && item.gridOneLine == false) {
                binding.imItemGrid.visibility = View.VISIBLE
                binding.imItemList.visibility = View.GONE
                binding.tvTitle.gravity = Gravity.CENTER
            } else if (item.uri != "empty") {
                binding.imItemGrid.visibility = View.GONE
                binding.imItemList.visibility = View.VISIBLE
                ViewHolder.loadImage(
                    binding.imItemList.context, item.uri, binding.imItemList,
                    item.usersReceipt
                )
                binding.tvTitle.gravity = Gravity.START
            } else {
                binding.imItemGrid.visibility = View.GONE
                binding.imItemList.visibility = View.VISIBLE
                binding.tvTitle.gravity = Gravity.START
            }
            // The menu icon variant depends on which image view was just made visible, so this
            // must come after the four-way branch.
            if (binding.imItemGrid.getVisibility() == View.VISIBLE) binding.imPopupMenuButton.setImageResource(
                R.drawable.ic_more_vert
            )
            else binding.imPopupMenuButton.setImageResource(R.drawable.ic_more_vert_b)
            val spref: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(binding.tvTime.context)
            // Preference values are stored as strings; a missing key falls back to "0" for the
            // time format and "14" sp for the font size, while a non-numeric value would throw.
            val timeMode: Int = Integer.parseInt(spref.getString("time_format_setings", "0")!!)
            val fSize: Float = java.lang.Float.parseFloat(
                spref.getString(
                    "font_size_recipe_list",
                    "14"
                )!!
            )
            binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fSize)
            binding.tvTitle.text = item.title
            run {
                binding.tvTime.text = run {
                    // Only text containing a timestamp in yyyy-MM-dd HH:mm:ss form is reformatted;
                    // timeMode 0 gives day-month-year and any other value year-month-day, both
                    // with two-digit years and no seconds.
                    val p: Pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")
                    var insertTime: String = item.time
                    if (p.matcher(insertTime).find()) {
                        val fromFormat: DateFormat = SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault()
                        )
                        // If parsing fails, the stored text is shown as it is.
                        try {
                            val toFormat: DateFormat
                            if (timeMode == 0) toFormat = SimpleDateFormat(
                                "dd-MM-yy HH:mm",
                                Locale.getDefault()
                            )
                            else toFormat = SimpleDateFormat("yy-MM-dd HH:mm", Locale.getDefault())
                            val date: Date = fromFormat.parse(insertTime)
                            insertTime = toFormat.format(date)
                        } catch (ignored: Exception) {
                            //NOP
                        }
                    }
                    return@run insertTime
                }
            }

            // Only the exact string "1" marks a favourite, and INVISIBLE keeps the star's space in
            // the layout.
            if ((item.staredReceipt == "1")) {
                binding.star.visibility = View.VISIBLE
            } else {
                binding.star.visibility = View.INVISIBLE
            }
            // Listeners are set on every bind so that a recycled holder passes along the item now
            // bound, not the one it showed before.
            holder.itemView.setOnClickListener(ItemClickListener(item, listener))
            binding.imPopupMenuButton.setOnClickListener(
                PopupMenuClickListener(
                    listener,
                    item,
                    binding
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself.
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.rc_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * The database row is deleted first, using the item's id, and then the list entry is removed.
     */
    fun deleteItem(position: Int, dbManager: RecipeDatabase, activity: MainActivity) {
        dbManager.deleteRecipe(activity, items[position].id.toString())
        items.removeAt(position)
        // Rebinds every remaining row as well as animating the removal, since each later row's
        // position shifts by one.
        notifyItemRangeChanged(0, items.size)
        notifyItemRemoved(position)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Resolved once per holder, so binds do not repeat the view lookups.
         */
        val binding: RecipeItemBinding = bindViews(itemView)

        companion object {
            // Throws when the layout lacks one of the views the item needs.
            private fun bindViews(view: View): RecipeItemBinding {
                // id is updated before each lookup, so the exception below names the first view
                // that was missing.
                var id = R.id.imItemGrid
                val imItemGrid = ViewBindings.findChildViewById<ImageView>(view, id)
                if (imItemGrid != null) {
                    id = R.id.imItemList
                    val imItemList = ViewBindings.findChildViewById<ImageView>(view, id)
                    if (imItemList != null) {
                        id = R.id.imPopupMenuButton
                        val imPopupMenuButton = ViewBindings.findChildViewById<ImageButton>(view, id)
                        if (imPopupMenuButton != null) {
                            id = R.id.linearLayout
                            if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                                id = R.id.star
                                val star = ViewBindings.findChildViewById<ImageView>(view, id)
                                if (star != null) {
                                    id = R.id.tvTime
                                    val tvTime = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (tvTime != null) {
                                        id = R.id.tvTitle
                                        val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                                        if (tvTitle != null) {
                                            return RecipeItemBinding(
                                                imItemGrid,
                                                imItemList,
                                                imPopupMenuButton,
                                                star,
                                                tvTime,
                                                tvTitle
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )
            }

            // With usersReceipt 1, the name is resolved under the app's files directory, so
            // "a.jpg" becomes filesDir/a.jpg; any other value prefixes the remote base address.
            fun loadImage(context: Context, imageUrl: String, image: ImageView, usersReceipt: Int) {
                var imageUrl = imageUrl
                if (usersReceipt == 1) imageUrl = context.filesDir.path + '/' + imageUrl
                else imageUrl = "https://images.recipes.example/" + imageUrl
                // centerCrop fills the view, and dontAnimate skips Glide's transition when views
                // are reloaded.
                Glide.with(context).load(imageUrl).centerCrop().dontAnimate().into(image)
            }
        }
    }

    /**
     * Callbacks passed to the click listeners that onBindViewHolder builds.
     */
    interface ItemListener {
        fun onItemClick(item: RecipeItem)
        fun onPopupMenuClick(item: RecipeItem, anchorView: ImageButton)
    }
}
