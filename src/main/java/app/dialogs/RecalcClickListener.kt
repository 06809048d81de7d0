/*
 * Scales the quantities inside a recipe's ingredient text by the ratio of two numbers typed into
 * the recalculation dialog. The text is split into tokens, and fractions and comma decimals are
 * turned into dot decimals. Each numeric token is then multiplied by the ratio, while percent
 * values and other text are kept, and the rebuilt string is written back to the parent
 * IngredientFragment's data and view.
 */
package app.dialogs

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import app.dralanor.minotix.R
import app.minotix.ui.IngredientFragment
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.regex.Matcher
import java.util.regex.Pattern

class RecalcClickListener(
    private val present: EditText,
    private val shouldBe: EditText,
    private val fragment: RecalcDialogFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val quantityInRecipe = present.text.toString().toDoubleOrNull()
        val requiredQuantity = shouldBe.text.toString().toDoubleOrNull()

        // Both fields must parse and be nonzero; an empty field, unparsable text or a zero goes to
        // the toast branch instead.
        if (quantityInRecipe != null && quantityInRecipe != 0.0
            && requiredQuantity != null && requiredQuantity != 0.0
        ) {
            // For example, 4 in the recipe and 6 required give coeff 1.5.
            val coeff = requiredQuantity / quantityInRecipe

            val targetFragment = fragment.parentFragment as IngredientFragment

            // Each match is a run of non-digits, a number with optional spaces before %, or a
            // number that may contain a point, comma, backslash or slash; "200 g, 1/2 cup, 5 %"
            // splits into "200", " g, ", "1/2", " cup, " and "5 %".
            val pattern: Pattern = Pattern.compile("\\D+|\\d*[.,]?\\d+\\s*%|\\d*[.,\\\\/]?\\d+")
            val matcher: Matcher = pattern.matcher(targetFragment.fullItemData.ingridient)
            val countArray = mutableListOf<String>()
            while (matcher.find()) {
                countArray.add(matcher.group(0))
            }

            //fractionally
            for (i in countArray.indices) {
                val fraction = Pattern.compile("\\d+[\\\\/]\\d+")
                val match = fraction.matcher(countArray[i])
                // A fraction token such as "1/2" is replaced by its quotient, rounded up to at
                // most two decimals.
                if (match.find() == true) {
                    val regex = Regex("[\\\\]|[/]")
                    val arr = regex.split(countArray[i])
                    val decimal = DecimalFormat("#.##")
                    decimal.roundingMode = RoundingMode.CEILING
                    countArray[i] = decimal.format((arr[0].toDouble() / arr[1].toDouble()))
                }
                //fractionally comma
                val comma = (Pattern.compile("\\d+,\\d+")).matcher(countArray[i])
                if (comma.find() == true) {
                    countArray[i] = countArray[i].replace(",", ".")
                }
            }

            var ingridient = ""
            for (i in countArray) {
                // Percent tokens are not scaled, and their dot goes back to a comma, so "2,5 %"
                // comes out as "2,5 %".
                if (i.indexOf('%') >= 0) ingridient += i.replace(".", ",")
                else {
                    // Numeric tokens are multiplied by coeff and rounded up to at most two
                    // decimals, so with coeff 1.5 "200" becomes "300"; tokens that are not numbers
                    // are appended unchanged.
                    if ((i.toIntOrNull() != null)) {
                        val decimal = DecimalFormat("#.##")
                        decimal.roundingMode = RoundingMode.CEILING
                        ingridient += decimal.format((i.toDouble() * coeff))
                    } else if ((i.toDoubleOrNull() != null)) {
                        val decimal = DecimalFormat("#.##")
                        decimal.roundingMode = RoundingMode.CEILING
                        ingridient += decimal.format((i.toDouble() * coeff))
                    } else ingridient = ingridient.plus("$i")
                }
            }

            // The result replaces the stored text and the shown text, and the save button
            // becomes visible.
            targetFragment.fullItemData.ingridient = ingridient
            targetFragment.binding.tvUseCase.text = targetFragment.fullItemData.ingridient
            targetFragment.binding.ibSave.visibility = View.VISIBLE
        } else {
            // The toast is the only feedback when an input is missing or zero, and the ingredient
            // text stays as it was.
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.recalc_not_aloved),
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
