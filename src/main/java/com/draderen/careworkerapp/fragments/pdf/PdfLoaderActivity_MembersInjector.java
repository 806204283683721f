/*
 * Assigns PdfLoaderActivity's three dependencies from their providers: the print API factory, the
 * print job fetcher and the attachment client. injectMembers asks each provider for a value when
 * it runs and stores it in the matching field, in that order. Each static inject method sets one
 * field and can be called on its own for an existing instance.
 */
package com.draderen.careworkerapp.fragments.pdf;

import app.alert.PrintJobFetcher;
import app.attachment.AttachmentApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

import printing.PrintApiFactory;

public final class PdfLoaderActivity_MembersInjector implements MembersInjector<PdfLoaderActivity> {
    /**
     * Providers are held rather than values, so values are taken only when injectMembers runs.
     */
    private final Provider<PrintApiFactory> startPrintAdapterFactoryProvider;
    private final Provider<PrintJobFetcher> printAdapterProvider;
    private final Provider<AttachmentApiClient> fileAdapterProvider;

    public PdfLoaderActivity_MembersInjector(Provider<PrintApiFactory> startPrintAdapterFactoryProvider,
            Provider<PrintJobFetcher> printAdapterProvider, Provider<AttachmentApiClient> fileAdapterProvider) {
        this.startPrintAdapterFactoryProvider = startPrintAdapterFactoryProvider;
        this.printAdapterProvider = printAdapterProvider;
        this.fileAdapterProvider = fileAdapterProvider;
    }

    @Override
    public void injectMembers(PdfLoaderActivity instance) {
        injectStartPrintAdapterFactory(instance, startPrintAdapterFactoryProvider.get());
        injectPrintAdapter(instance, printAdapterProvider.get());
        injectFileAdapter(instance, fileAdapterProvider.get());
    }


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
