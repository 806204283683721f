package com.draderen.careworkerapp.fragments.pdf;

import app.alert.PrintJobFetcher;
import app.attachment.AttachmentApiClient;

import dagger.MembersInjector;

import printing.PrintApiFactory;

/**
 * Static setters that write straight into PdfLoaderActivity fields. Those fields must stay
 * non-private with these names and types.
 */
public final class PdfLoaderActivity_MembersInjector implements MembersInjector<PdfLoaderActivity> {

    public static void injectFileAdapter(PdfLoaderActivity $this, AttachmentApiClient attachmentApiClient) {
        $this.fileAdapter = attachmentApiClient;
    }

    public static void injectPrintAdapter(PdfLoaderActivity $this, PrintJobFetcher printJobFetcher) {
        $this.printAdapter = printJobFetcher;
    }

    public static void injectStartPrintAdapterFactory(PdfLoaderActivity $this, PrintApiFactory printApiFactory) {
        $this.startPrintAdapterFactory = printApiFactory;
    }
}
