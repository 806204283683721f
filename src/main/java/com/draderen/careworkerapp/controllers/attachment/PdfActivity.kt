package com.draderen.careworkerapp.controllers.attachment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.binding.PdfBannerBinding
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.github.barteksc.pdfviewer.PDFView
import java.io.File

class PdfActivity : ACSessionActivity() {
    private var file: File? = null
    private lateinit var binding: PdfBannerBinding
    private lateinit var pdfView: PDFView
    /**
     * Bundle kept from onRestoreSavedState for displayPdf to read arguments from. When it is null,
     * no arguments apply and file stays null.
     */
    private var savedState: Bundle? = null

    companion object {
        /**
         * Creates an [Intent] to display a PDF file in the app
         * @param context context used to create the intent
         * @param filePath The path to the local PDF file that would be opened with this intent
         * @param bannerMessage The message to be displayed outside the PDF file viewer (optional)
         * @param menuTitle The title that will be displayed in the top menu (optional)
         */
        fun createIntent(
            context:Context,
            filePath: String,
            bannerMessage: String?,
            menuTitle: String?
        ): Intent =
            Intent(context, PdfActivity::class.java).apply {
                // These keys must match the ones read in applyArguments.
                putExtra("file_path", filePath)
                putExtra("menu_title", menuTitle)
                putExtra("banner_message", bannerMessage)
            }
    }

    private fun setBannerMessage(message: String?) {
        // A null or empty message hides the banner instead of showing it blank.
        if (message.isNullOrEmpty()) {
            binding.banner.visibility = View.GONE
        } else {
            binding.banner.visibility = View.VISIBLE
            binding.banner.findViewById<TextView>(R.id.pdf_banner_text).text = message
        }
    }

    private fun applyArguments(state: Bundle?) {
        state?.let {
            it.getString("file_path")?.let { filePath -> file = File(filePath) }

            setBannerMessage(it.getString("banner_message"))

            applyTitle(it.getString("menu_title"))
        }
    }

    private fun applyTitle(menuTitle: String?) {
        // The title falls back to the file name when no menu title is given. With neither, the
        // activity cannot be shown and throws.
        when {
            !menuTitle.isNullOrEmpty() -> title = menuTitle
            file != null -> title = file?.name
            else -> throw ACActivityMissingDataException(getString(R.string.pdf_generation_error))
        }
    }

    override fun displayPdf() {
        super.displayPdf()
        // Arguments must be applied before loading, since they are what set file.
        applyArguments(savedState)
        pdfView.fromFile(file).enableSwipe(true).load()
    }

    override fun getLayoutResId(): Int = R.layout.activity_pdf

    override fun onRestoreSavedState(savedState: Bundle?) {
        super.onRestoreSavedState(savedState)
        this.savedState = savedState
    }

    override fun onLayoutInflated(layoutResId: Int) {
        super.onLayoutInflated(layoutResId)
        binding = PdfBannerBinding.bind(getRootView())
        pdfView = binding.pdfView
    }
}
