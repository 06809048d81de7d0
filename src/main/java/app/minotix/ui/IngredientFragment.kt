/*
 * Shows a recipe's ingredient text from the activity-scoped RecipeViewModel and wires the
 * calculate and save buttons. onViewCreated reads font size and line spacing from the default
 * preferences. Each LiveData update then stores the item in fullItemData, styles tvUseCase and
 * sets its text. The shown text is saved across recreation under "recalculatedRecipe" and written
 * back into the item on the next update.
 */
package app.minotix.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.dralanor.minotix.R
import app.dralanor.minotix.databinding.IngredientFragmentBinding
import app.recipedb.RecipeItem as FullItemData
import kotlinx.coroutines.launch

class IngredientFragment : Fragment() {

    /**
     * Set in onCreateView; saveRecipeCopyCoroutine reads tvUseCase's context through it.
     */
    lateinit var binding: IngredientFragmentBinding
    /**
     * Holds the latest item from the view model; reading it before the first update throws.
     */
    lateinit var fullItemData: FullItemData
    private val viewModel: RecipeViewModel by activityViewModels()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        key: Bundle?
    ): View {
        binding = IngredientFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        binding.root.requestLayout()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("recalculatedRecipe", binding.tvUseCase.text.toString())
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(binding.tvUseCase.context)
        // Preferences hold these numbers as strings, so a stored value that is not a number makes
        // toFloat throw.
        val fontSize = prefs.getString("font_size", "16")!!
        val size = fontSize.toFloat()
        val lineSpacing = prefs.getString("line_spacing", "1.0")!!
        val spacing = lineSpacing.toFloat()
        var restoredText = savedInstanceState?.getString("recalculatedRecipe")
        viewModel.getRecipeData().observe(
            getViewLifecycleOwner(),
            Observer {
                fullItemData = it
                binding.tvUseCase.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                // Adds 0 extra pixels and multiplies line height by the preference, so 1.5 makes
                // lines half again as tall.
                binding.tvUseCase.setLineSpacing(0.0f, spacing)
                // The restored text replaces the item's ingredients on the first update only.
                restoredText?.let {
                    fullItemData.ingridient = it
                    restoredText = null
                }
                binding.tvUseCase.text = fullItemData.ingridient
                binding.ibCalc.setOnClickListener(IngredientCalcClickListener(0, this@IngredientFragment))
                binding.ibSave.setOnClickListener(SaveRecipeOrOpenClickListener(0, this@IngredientFragment))
            }
        )
    }
}
