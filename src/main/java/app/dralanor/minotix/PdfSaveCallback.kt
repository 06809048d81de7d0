/*
 * Relays the PDF save outcome to the activity: on success it localizes the page-number text again,
 * and on failure it shows a short error toast.
 */
package app.dralanor.minotix

import android.widget.Toast

import d8.b_2

import java.io.File

class PdfSaveCallback(val activity: PdfCreatorActivity): b_2.b_3 {
    override fun a(savedPDFFile: File) {
        activity.updatePageNumber()
    }

    override fun b() {
        Toast.makeText(
            activity, activity.getString(R.string.pdf_gen_fail), Toast.LENGTH_SHORT
        ).show()
    }
}
