package com.draderen.careworkerapp.fragments.pdf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.alert.Alert
import app.alert.PrintJobFetcher
import printjob.PrintTypeArgs
import app.attachment.AttachmentApiClient
import app.services.ApplicationServices
import app.view.extensions.setVisibleOrHide
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.ACIntentUtil
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.exceptions.ACAndroidPermissionException
import com.draderen.core.exceptions.ACFileWriteException
import com.draderen.core.util.CacheUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import printing.PrintApiFactory
import java.io.File
import javax.inject.Inject

/*
 * Basic flow of control:
 *
 * open the pdf / start the activity with the arguments (what type of print job to create)
 * ask the server to create the print job based on the type of print
 * get the details of the document back once the print job is created
 * download it to the folder
 * display the pdf
 *
 */
class PdfLoaderActivity : ACSessionActivity(), IPdfLoaderContract.View {
    override fun getLayoutId(): Int =
        R.layout.activity_pdfactivity
    /**
     * Set in initContent from the intent extras; retryPrint and showPdf read it later.
     */
    private lateinit var printType:Alert;
    lateinit var presenter:IPdfLoaderContract.Presenter
    /**
     * These are filled by the session component in injectDependencies, and initContent reads them
     * to build the presenter.
     */
    @Inject lateinit var startPrintAdapterFactory: PrintApiFactory
    @Inject lateinit var printAdapter: PrintJobFetcher
    @Inject lateinit var fileAdapter: AttachmentApiClient



    private fun setErrorViewsVisible(vis:  Boolean) {
        findViewById<View>(R.id.pdf_load_try_again_button).setVisibleOrHide(vis)
        findViewById<View>(R.id.pdf_error_image_view).setVisibleOrHide(vis)
        findViewById<View>(R.id.pdf_load_error_textview).setVisibleOrHide(vis)
    }

    /**
     * A retry submits a new print job rather than re-polling the old job id.
     */
    private fun retryPrint(v: View?) {
        setErrorViewsVisible(false)
        setLoadingVisible(true)
        presenter.setDocument(printType)
    }


    fun setLoadingVisible(vis: Boolean) {
        findViewById<View>(R.id.pdf_loading_textview).setVisibleOrHide(vis)
        findViewById<View>(R.id.pdf_progress_bar).setVisibleOrHide(vis)
    }

    /**
     * The delay runs in lifecycleScope, so it is cancelled when the activity is destroyed and no
     * poll follows.
     */
    override fun waitThenCheckJobStatus(printJobId: String,  millis:Long) {
        lifecycleScope.launch {
            delay(millis)
            presenter.loadPdf(printJobId)
        }
    }

    /**
     * The file opens in PdfActivity, and this activity finishes so it does not stay on the back
     * stack.
     */
    override fun showPdf(pdf: File?) {
        val title = printType.bannerMessage;
        ACIntentUtil.openFile(this@PdfLoaderActivity, pdf, title, printType.description)
        this.finish()
    }

    /**
     * Every failure path ends here, which swaps the loading views for the error views and the
     * retry button.
     */
    override fun showLoadError() {
        setErrorViewsVisible(true)
        setLoadingVisible(false)
    }


    /**
     * Returns null on a permission or write failure, and the presenter treats null as a failed
     * load.
     */
    override fun getDownloadedFile(fileName: String): File? {
        try {
            return CacheUtil.getCacheFile(this, fileName)
        } catch (e: ACAndroidPermissionException) {
        } catch (e: ACFileWriteException) {
        }
        return null
    }

    companion object {
        fun start(context: Context, printType: Alert ) {
            ACIntentUtil.startIntent(context, createIntent(context, printType))
        }

        /**
         * The Alert travels in the extras inside PrintTypeArgs, and initContent reads it back with
         * the same serializer.
         */
        fun createIntent(context: Context, printType: Alert): Intent {
            val intent = Intent(context, PdfLoaderActivity::class.java)
            val args = PrintTypeArgs(printType)
            val bundle = Bundle()
            SerializableBundleSerializer.putSerializable(args, bundle)
            intent.putExtras(bundle)
            return intent
        }
    }

    /**
     * printType must be read before the presenter is built and the first print job is submitted.
     */
    override fun initContent(bundle: Bundle?) {
        val args = SerializableBundleSerializer.getSerializable(bundle, PrintTypeArgs::class.java)
        printType = args.printType;
        title = printType.description
        val startPrintPdfAdapter = startPrintAdapterFactory.create(printType)
        presenter = PdfLoaderPresenter(this,
            startPrintPdfAdapter,
            printAdapter,
            fileAdapter)
        presenter.setDocument(printType)
        super.initContent(bundle)

    }
    override fun onDestroy() {
        // Detaching first means callbacks that arrive after destruction find no view and do
        // nothing.
        presenter.detachView()
        super.onDestroy()
    }

    override fun setupViews(layoutId: Int) {
        findViewById<TextView>(R.id.pdf_load_try_again_button).setOnClickListener{retryPrint(it)}
        super.setupViews(layoutId)
    }

    override fun injectDependencies() {
        ApplicationServices.getSessionComponent().inject(this)
        super.injectDependencies()
    }
}
