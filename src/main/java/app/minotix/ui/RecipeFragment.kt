/*
 * Shows one recipe as formatted HTML text in a single TextView, taking its data from the
 * activity-scoped RecipeViewModel. The view is bound by hand in onCreateView, and onViewCreated
 * depends on that because it reads binding.tvInfo. Font size, line spacing and first-line indent
 * come from the default shared preferences. They are read once each time the view is created and
 * applied whenever the LiveData emits a new RecipeItem.
 */
package app.minotix.ui

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import databinding.RecipeFragmentBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBindings
import app.dralanor.minotix.R

class RecipeFragment : Fragment() {

    companion object {
        const val NO_OFFSET = 0
        const val DEFAULT_CODE = 0
    }

    private lateinit var binding: RecipeFragmentBinding

    /**
     * The view model is scoped to the activity, so another screen writing to the same LiveData
     * updates this fragment.
     */
    private val viewModel: RecipeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View  {
        // The binding is built by hand, and the layout root is cast to FrameLayout, so a layout
        // with a different root type would throw ClassCastException.
        val view = inflater.inflate(R.layout.recipe_fragment, container, false)
        val tvInfo = ViewBindings.findChildViewById<TextView>(view, R.id.tvInfo)
        // Throws with the resource name when the inflated layout has no tvInfo view.
        if (tvInfo == null) {
            val resourceName = view.resources.getResourceName(R.id.tvInfo)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val layout = view as FrameLayout
        binding = RecipeFragmentBinding(layout, tvInfo)
        return layout
    }

    /**
     * Forces a new layout pass each time the fragment comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        (binding.root as FrameLayout).requestLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = (binding.tvInfo as TextView).context
        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)
        // The preferences are stored as strings; a value that is not a number makes toFloat throw
        // NumberFormatException.
        val textSize =
            sharedPreferences.getString("font_size", "16") !!.toFloat()
        val lineSpacing =
            sharedPreferences.getString("line_spacing", "1.0") !!.toFloat()
        // When the option is on, four non-breaking spaces go before each paragraph and after each
        // line break.
        val firstLineIndent =
            if (sharedPreferences.getBoolean("first_line_indent", false)) {
                "&nbsp;&nbsp;&nbsp;&nbsp;"
            } else {
                ""
            }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.getRecipeData().observe(viewLifecycleOwner, Observer { recipeItem ->
            (binding.tvInfo as TextView).setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                textSize
            )
            (binding.tvInfo as TextView).setLineSpacing(0F, lineSpacing)
            // Each non-empty field adds a bold heading and a paragraph, in the order cooking time,
            // recipe, note and link; the link gets no indent.
            var textContent = ""
            if (recipeItem.cookingTime != "") {
                textContent =
                    "$textContent<br><p><b>${getString(R.string.cooking_time)}:</b></p><p>$firstLineIndent${recipeItem.cookingTime}</p>"
            }
            if (recipeItem.desc != "") {
                textContent =
                    "$textContent<br><p><b>${getString(R.string.recipe)}:</b></p><p>$firstLineIndent${recipeItem.desc}</p>"
            }
            if (recipeItem.note != "") {
                textContent =
                    "$textContent<br><p><b>${getString(R.string.note)}:</b></p><p>$firstLineIndent${recipeItem.note}</p>"
            }
            if (recipeItem.link != "") {
                textContent =
                    "$textContent<br><p><b>${getString(R.string.link)}:</b></p><p>${recipeItem.link}</p>"
            }
            // Plain newlines inside the fields become HTML breaks followed by the indent, so a
            // note of a, a newline and b renders as two indented lines.
            textContent = textContent.replace(
                "\n", "<br>" + firstLineIndent, true
            )
            (binding.tvInfo as TextView).setText(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // FROM_HTML_MODE_LEGACY keeps the behavior of the one-argument fromHtml used
                    // below API 24.
                    Html.fromHtml(textContent, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(textContent)
                }
            )
        })
    }
}
