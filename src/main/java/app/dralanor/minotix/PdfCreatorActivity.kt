/*
 * Builds a PDF of one recipe from views and lets the user share it. onCreate reads the RecipeItem
 * from the intent and sets up the toolbar. It then starts a lifecycle coroutine that loads the
 * preview bitmap on the IO dispatcher and assembles header (T), body (buildContentPages) and
 * footer (S) views, tagging each with a type name and adding each to E. The collected views go to
 * b8.b_2, which is posted to run after the last view, along with a b8.a_2 callback that wraps
 * PdfSaveCallback. V shares the saved file, and the page-number text is localized again after
 * clicks and saves.
 */
package app.dralanor.minotix

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import app.minotix.ui.ImageLoadCoroutine
import app.recipedb.RecipeItem

import com.tejpratapsingh.pdfcreator.activity.PDFCreatorActivity

import f8.f_2

import java.io.File
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Activity to create PDF
 */
class PdfCreatorActivity : PDFCreatorActivity() {

    /**
     * Assigned in onCreate from the intent extra; T, S and buildContentPages read it, so they may
     * only run after onCreate has set it.
     */
    lateinit var listItem: RecipeItem
    /**
     * Assigned only inside the coroutine in onCreate, so buildContentPages is called there only
     * after the IO load has returned.
     */
    lateinit var previewBitmap: Bitmap

    /**
     * Header: one row holding the recipe title in bold dark gray, centered, with zero width and
     * weight 1 so it fills the row, followed by a gray rule.
     */
    override fun T(): e8.c_2 {
        val deskDemo = e8.c_2(applicationContext)

        val row = f8.b_2(applicationContext)

        //title text in the header
        run {
            val textView = f_2(applicationContext, 3)
            val text = SpannableString(listItem.title)
            text.setSpan(
                ForegroundColorSpan(
                    Color.DKGRAY
                ), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            (textView.j as TextView).text = text
            textView.b(LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            (textView.j as TextView).gravity = Gravity.CENTER
            val titleView = textView.j as TextView
            titleView.setTypeface(titleView.typeface, Typeface.BOLD)
            row.c(textView)
        }

        deskDemo.e(row)

        //gray line under the title
        run {
            val black = f8.d_2(applicationContext)
            black.j.setBackgroundColor(Color.GRAY)
            deskDemo.e(black)
        }

        return deskDemo
    }

    /**
     * Footer: a gray rule, then a row with the app name and store link on the left and the page
     * number on the right.
     */
    override fun S(pageNumber: Int): e8.b_2 {
        val deskDemo = e8.b_2(applicationContext)

        //gray line under the description
        run {
            val black = f8.d_2(applicationContext)
            black.j.setBackgroundColor(Color.GRAY)
            deskDemo.e(black)
        }

        val row = f8.b_2(applicationContext)

        // app name and link
        run {
            val textView = f_2(applicationContext, 6)
            // Stays empty when the app_market string matches neither code, so the second line of
            // the text is blank.
            var marketUri = ""
            when {
                getString(R.string.app_market) == "GP" -> {
                    marketUri = "https://play.google.com/store/apps/details?id=app.dralanor.minotix"
                }
                getString(R.string.app_market) == "GS" -> {
                    marketUri = "https://galaxystore.samsung.com/detail/app.dralanor.minotix"
                }
            }
            val text = "${getString(R.string.app_name)}\n${marketUri}"
            (textView.j as TextView).text = text
            // Weight 1 lets this text take the spare width, which pushes the page number (weight
            // 0) to the end of the row.
            textView.b(LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            row.c(textView)
        }

        //page number
        run {
            val textView = f_2(applicationContext, 6)
            // pageNumber is zero-based; for pageNumber 0 the text reads the localized label
            // followed by ": 1".
            val text = String.format(Locale.getDefault(), getString(R.string.page_number_text) + ": %d", pageNumber + 1)
            (textView.j as TextView).text = text
            textView.b(LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f))
            (textView.j as TextView).gravity = Gravity.END
            row.c(textView)
        }

        deskDemo.e(row)

        return deskDemo
    }

    /**
     * Launcher icon at 20% opacity, full width and 200 px tall, centered and scaled to fit.
     */
    override fun U(): f8.c_2 {
        //image
        val imageViewDesc = f8.c_2(applicationContext)
        imageViewDesc.b(FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200, Gravity.CENTER))
        (imageViewDesc.j as ImageView).setImageResource(R.mipmap.ic_launcher)
        (imageViewDesc.j as ImageView).scaleType = ImageView.ScaleType.FIT_CENTER
        (imageViewDesc.j as ImageView).alpha = 0.2f

        return imageViewDesc
    }

    /**
     * Wraps the saved file in a content URI from the FileProvider whose authority is the package
     * name and sends it as application/pdf; getUriForFile throws if the file lies outside that
     * provider's configured paths.
     */
    override fun V(savedPDFFile: File) {

        val pdfUri: Uri? = FileProvider.getUriForFile(
            this@PdfCreatorActivity, "app.dralanor.minotix", savedPDFFile
        )

        val shareIntent = Intent(Intent.ACTION_SEND).setType("application/pdf")
        shareIntent.putExtra(
            Intent.EXTRA_STREAM,
            pdfUri
        )
        startActivity(shareIntent)
    }

    /**
     * Home closes the screen; every item, handled or not, reports true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* TOOLBAR IMPLEMENTATION */
        val toolbar = Toolbar(this).apply {
            setTitleTextColor(Color.WHITE)
            background = ColorDrawable(ContextCompat.getColor(this@PdfCreatorActivity, R.color.colorPrimary))
        }

        // add toolbar to layout
        findViewById<LinearLayout>(R.id.layoutPrintPreview).let { layout ->
            layout.addView(toolbar, 0)
        }
        // The toolbar is built in code and inserted at index 0 of the preview layout, so it sits
        // above the existing content before it becomes the action bar.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu_close)
        // The inherited send button is recolored and relabeled as a share action; its click
        // handling stays inherited.
        val buttonCreate = findViewById<Button>(R.id.buttonSendEmail)
        buttonCreate.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
        buttonCreate.setText(R.string.share)

        // get receipt to view from intent
        listItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and later use the typed lookup; both branches feed the cast below, which
            // throws if the extra is missing or is not a RecipeItem.
            intent.getSerializableExtra("item", RecipeItem::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra("item")
        } as RecipeItem

        //set title of activity
        if("" != listItem.title) {
            // An empty title falls back to the generic recipe header string.
            supportActionBar?.title = listItem.title
        } else {
            supportActionBar?.title = getString(R.string.recipe_header)
        }

        //preview bitmap, loaded in the screen's own scope so that closing the screen cancels it
        lifecycleScope.launch(Dispatchers.Main) {
            //preview bitmap
            previewBitmap = withContext(Dispatchers.IO) {
                    // The bitmap loads on the IO dispatcher, and the coroutine resumes on Main
                    // before any view is built, because the views below touch the UI and read
                    // previewBitmap.
                    ImageLoadCoroutine(listItem.usersReceipt, this@PdfCreatorActivity, listItem.uri)()
                }

            // The trimmed title becomes the file name handed to b8.b_2.
            val fileName = listItem.title.trim()

            val pdfSaveCallback = PdfSaveCallback(this@PdfCreatorActivity)
            val views = ArrayList<View>()

            T()
            // The header root is tagged with its builder's simple class name, kept first in views
            // and attached to E.
            val deskView = T().j as LinearLayout
            deskView.tag = e8.c_2::class.java.simpleName
            views.add(deskView)
            E.addView(deskView)

            buildContentPages()

            // Each body element is tagged as f8.e_2 or, for anything else, as e8.a_2, then kept in
            // order in views and attached to E.
            buildContentPages().h.forEach {
                val pdfView = it.a()

                if (it is f8.e_2) {
                    pdfView.tag = f8.e_2::class.java.simpleName
                } else {
                    pdfView.tag = e8.a_2::class.java.simpleName
                }

                views.add(pdfView)
                E.addView(pdfView)
            }

            // The footer is built once with index 0, so this one footer view carries the text for
            // page 1.
            val pageDesc = S(0)
            var footerView : LinearLayout? = null

            // Attached only when its root has more than one child; otherwise footerView stays null
            // and is passed on as null.
            if ((pageDesc.j as LinearLayout).childCount > 1) {
                footerView = pageDesc.j as LinearLayout
                footerView.tag = e8.b_2::class.java.simpleName
                E.addView(footerView)
            }

            //create PDF
            val pdfResponseCallback = b8.a_2(this@PdfCreatorActivity,pdfSaveCallback)

            //observe measuring and drawing views when this end of layout was drawn
            views.last().post(b8.b_2(this@PdfCreatorActivity,deskView,footerView,views,fileName,pdfResponseCallback))
        }
    }

    /* builds the body of the PDF: photo, ingredients, cooking time,
       recipe, note and link
    */
    fun buildContentPages(): e8.a_2 {
        val viewDesc = e8.a_2()

        val scopeLayout = f8.b_2(applicationContext)

        //image view of recipe photo
        run {
            val imageView = f8.c_2(applicationContext)
            // Fixed 150x150 px box with no weight, margins of 5 top and bottom and 10 on the
            // right; the text column beside it takes the rest of the row.
            val linearParams = LinearLayout.LayoutParams(150, 150, 0f)
            (imageView.j as ImageView).scaleType = ImageView.ScaleType.CENTER_INSIDE
            (imageView.j as ImageView).setImageBitmap(previewBitmap)
            linearParams.setMargins(0, 5, 10, 5)
            imageView.b(linearParams)
            scopeLayout.c(imageView)
        }

        //ingredients
        run {
            val layout = f8.g_2(applicationContext)

            // Each field is skipped when empty; with both empty the column is still added but
            // holds nothing.
            if(listItem.ingridient != "") {
                layout.c(createTextView(getString(R.string.ingridients) + ":",4))
                layout.c(createTextView(listItem.ingridient,5))
            }
            if(listItem.cookingTime != "") {
                layout.c(createTextView(getString(R.string.cooking_time) + ":",4))
                layout.c(createTextView(listItem.cookingTime,5))
            }

            scopeLayout.c(layout)
        }
        viewDesc.a(scopeLayout)

        //recipe
        if(listItem.desc != ""){
            val layout = f8.g_2(applicationContext)
            layout.c(createTextView(getString(R.string.recipe) + ":",4))
            viewDesc.a(layout)

            // Each newline-separated line becomes its own element, e.g. "Mix\nBake" gives two; a
            // trailing newline yields an empty last line.
            val texts = listItem.desc.split("\n")
            for (line in texts) {
                val lineLayout = f8.g_2(applicationContext)
                lineLayout.c(createTextView(line,5))
                viewDesc.a(lineLayout)
            }

        }

        //note
        if(listItem.note != ""){
            val layout = f8.g_2(applicationContext)
            layout.c(createTextView(getString(R.string.note) + ":",4))
            viewDesc.a(layout)

            // Same per-line split as the recipe text, placed under a note heading.
            val texts = listItem.note.split("\n")
            for (line in texts) {
                val lineLayout = f8.g_2(applicationContext)
                lineLayout.c(createTextView(line,5))
                viewDesc.a(lineLayout)
            }
        }

        //link
        val layout = f8.g_2(applicationContext)
        // The link layout is added even when the link is empty, which leaves an empty element at
        // the end of the body.
        if(listItem.link != ""){
            layout.c(createTextView(getString(R.string.link) + ":",4))
            layout.c(createTextView(listItem.link,5))
        }
        viewDesc.a(layout)

        return viewDesc
    }

    //to = 4 heading or 5 paragraph
    fun createTextView(textTo : String, to : Int): f_2 {
        val textView = f_2(applicationContext, to)
        (textView.j as TextView).text = textTo
        // Wrap-content size with weight 1, so inside a row the text shares spare width with its
        // siblings.
        textView.b(LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        return textView
    }

    /**
     * Rewrites the preview page counter, replacing every "of" in any letter case, even inside
     * other words, with the localized word, e.g. "1 of 3" becomes "1 ", page_of_text, " 3".
     */
    fun updatePageNumber(){
        val preview = findViewById<TextView>(R.id.textViewPreviewPageNumber)
        preview.text = preview.text.toString().replace("of", getString(R.string.page_of_text), true)
    }

    //update page number text on click
    override fun onClick(v: View?) {
        // The inherited handling runs first, then the counter text is localized again.
        super.onClick(v)
        updatePageNumber()
    }

    companion object {
        public const val DEFAULT_INDEX = 0
    }
}
