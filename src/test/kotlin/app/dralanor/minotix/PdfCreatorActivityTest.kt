/*
 * Follows a recipe from the main list's popup to a PDF. A recipe with a 60-line description is
 * written to the database, and the PDF option's intent is passed to PdfCreatorActivity. The saved
 * file is read back with PDFBox to check that it spans several pages, each holding the title, its
 * own page number and part of the steps. The test then checks the preview counter, the PDF share,
 * and that a screen closed early builds no pages.
 */
package app.dralanor.minotix

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.recipedb.RecipeDatabase
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class PdfCreatorActivityTest {

    @Test
    fun popupSharesALongRecipeAsAMultiPagePdf() {
        forgetFileProviderRoots()
        // Sixty step lines are too long to fit on one page.
        val desc = (1..60).joinToString("\n") { "Step $it: stir the pot and taste the soup again." }
        RecipeDatabase(RuntimeEnvironment.getApplication()).apply {
            insertRecipe("Tomato soup", desc, "empty", "2024-01-15 12:00:00", "500 g tomatoes", "1001;",
                1, "0", "35 min", "", "")
            close()
        }
        // Launched without the shared helpers; idling the main looper once is enough for the list
        // to be ready.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val row = main.binding.rcView.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<ImageButton>(R.id.imPopupMenuButton).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.share_pdf_pop))

        val started = shadowOf(main).nextStartedActivity
        assertEquals(PdfCreatorActivity::class.java.name, started.component!!.className)
        val pdf = Robolectric.buildActivity(PdfCreatorActivity::class.java, started).setup().get()
        // The PDF is built asynchronously, and savedPDFFile stays null until the file is written.
        waitFor("the PDF") { pdf.savedPDFFile != null }

        Loader.loadPDF(pdf.savedPDFFile).use { document ->
            assertTrue(document.numberOfPages > 1)
            val stripper = PDFTextStripper()
            // Each page is stripped on its own, so every page must repeat the title and carry its
            // own "Page: n" text.
            for (page in 1..document.numberOfPages) {
                stripper.startPage = page
                stripper.endPage = page
                val text = stripper.getText(document)
                assertTrue(text.contains("Tomato soup"))
                assertTrue(text.contains("Page: $page"))
                assertTrue(text.contains("stir the pot"))
            }
        }
        val pageText = pdf.findViewById<TextView>(R.id.textViewPreviewPageNumber).text.toString()
        assertTrue(pageText.startsWith("1 of "))

        // Sending shares the saved file as application/pdf through a content uri that the content
        // resolver can open.
        pdf.findViewById<android.view.View>(R.id.buttonSendEmail).performClick()
        val share = shadowOf(pdf).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("application/pdf", share.type)
        @Suppress("DEPRECATION")
        val stream = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertNotNull(pdf.contentResolver.openInputStream(stream))

        // Closed before its image has loaded, the screen builds no pages.
        val closed = Robolectric.buildActivity(PdfCreatorActivity::class.java, started).create().destroy()
        // Two rounds of idling, each with a second of real sleep, give any late image load time to
        // run against the destroyed screen.
        repeat(2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(1000) }
        assertEquals(0, closed.get().findViewById<LinearLayout>(R.id.layoutPageParent).childCount)
    }
}
