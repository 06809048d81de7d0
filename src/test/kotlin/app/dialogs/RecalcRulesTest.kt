/*
 * Robolectric tests that drive ContentActivity's ingredient tab through its recalculation dialog
 * and check the text shown afterwards. ingredientTab starts the activity with a RecipeItem and
 * moves the pager to page 1, so the IngredientFragment is created. recalc clicks the calculator
 * button, fills the dialog's two fields with the present and required quantities, confirms, and
 * returns tvUseCase's text. The main looper is idled after each step because fragment transactions
 * and dialog display are posted to it.
 */
package app.dialogs

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.dralanor.minotix.ContentActivity
import app.dralanor.minotix.R
import app.minotix.ui.IngredientFragment
import app.recipedb.RecipeItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The rules of RecalcClickListener, run from the ingredient tab's recalculation dialog. */
@RunWith(RobolectricTestRunner::class)
class RecalcRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun ingredientTab(ingredients: String): IngredientFragment {
        // Only the fifth argument varies between tests; it is the ingredient text the tab starts
        // with.
        val item = RecipeItem("Mix", "", "empty", "", ingredients, 1, "1000", 1, "0", false, "", "", "")
        val activity = Robolectric.buildActivity(ContentActivity::class.java, Intent(app, ContentActivity::class.java).putExtra("item", item)).setup().get()
        activity.binding.viewPager.currentItem = 1
        idle()
        // single() fails the test if the pager has created no IngredientFragment or more than one.
        return activity.supportFragmentManager.fragments.filterIsInstance<IngredientFragment>().single()
    }

    private fun recalc(fragment: IngredientFragment, present: String, required: String): String {
        fragment.binding.ibCalc.performClick()
        idle()
        // The dialog is found through the child fragment manager by its tag, so the tag used when
        // showing it must stay "IngredientCalcDialog".
        val dialog = (fragment.childFragmentManager.findFragmentByTag("IngredientCalcDialog") as DialogFragment).dialog as AlertDialog
        val fields = ArrayList<EditText>()
        // Fields are collected depth-first from the decor view. fields[0] is the present quantity
        // and fields[1] the required one only while the dialog lays them out in that order.
        fun collect(v: View) { if (v is EditText) fields += v; if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i)) }
        collect(dialog.window!!.decorView)
        fields[0].setText(present); fields[1].setText(required)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return fragment.binding.tvUseCase.text.toString()
    }

    @Test
    fun fractionsDecimalsAndCommasAreScaledAndRoundedUpPercentagesStay() {
        val fragment = ingredientTab("1\\2 tsp salt, 0.5 kg, 0,25 l, 1.5 % fat, 3 eggs")
        // Required 3 over present 2 scales by 1.5. So 1\2 becomes 0.75, 0.5 becomes 0.75 and 3
        // eggs become 4.5. 0,25 gives 0.375, which rounds up to 0.38, and the percentage is left
        // unscaled.
        assertEquals("0.75 tsp salt, 0.75 kg, 0.38 l, 1,5 % fat, 4.5 eggs", recalc(fragment, "2", "3"))
        // A second recalculation starts from the shown result; 0.38 / 3 rounds up to 0.13.
        assertEquals("0.25 tsp salt, 0.25 kg, 0.13 l, 1,5 % fat, 1.5 eggs", recalc(fragment, "3", "1"))
    }

    @Test
    fun emptyOrZeroQuantityShowsTheToastAndKeepsTheText() {
        val fragment = ingredientTab("200 g flour")
        // Each pair has an empty or zero side, which is rejected with the toast while the text is
        // kept.
        for ((present, required) in listOf("" to "300", "200" to "0", "0" to "300")) {
            ShadowToast.reset()
            assertEquals("200 g flour", recalc(fragment, present, required))
            assertEquals(app.getString(R.string.recalc_not_aloved), ShadowToast.getTextOfLatestToast())
        }
        // ibSave stays hidden because none of the attempts produced a new text.
        assertEquals(View.GONE, fragment.binding.ibSave.visibility)
    }
}
