package com.draderen.careworkerapp.fragments.patient.forms;

import app.alert.PrintJobFetcher;

import app.attachment.AttachmentApiClient;

import app.form.remote.SubmissionListRequest;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets three fields of a form submission detail fragment from providers supplied at construction.
 * The field names differ from the injected types: fileAdapter gets the AttachmentApiClient,
 * printAdapter the PrintJobFetcher and submissionAdapter the SubmissionListRequest.
 */
public final class FormSubmissionDetailFragment_MembersInjector implements MembersInjector<FormSubmissionDetailFragment> {
	private final Provider<AttachmentApiClient> fileAdapterProvider;
	private final Provider<PrintJobFetcher> printAdapterProvider;
	private final Provider<SubmissionListRequest> submissionAdapterProvider;

	public FormSubmissionDetailFragment_MembersInjector(Provider<AttachmentApiClient> fileAdapterProvider, Provider<PrintJobFetcher> printAdapterProvider, Provider<SubmissionListRequest> submissionAdapterProvider) {
		this.fileAdapterProvider = fileAdapterProvider;
		this.printAdapterProvider = printAdapterProvider;
		this.submissionAdapterProvider = submissionAdapterProvider;
	}

	@Override
	public void injectMembers(FormSubmissionDetailFragment instance) {
		// Each provider is asked once per call, in this order, and its result goes to the matching
		// static setter; if one throws, the fields after it stay unset.
		injectFileAdapter(instance, fileAdapterProvider.get());
		injectPrintAdapter(instance, printAdapterProvider.get());
		injectSubmissionAdapter(instance, submissionAdapterProvider.get());
	}


	/**
	 * Static, so one field can be set directly without building the injector.
	 */
	public static void injectFileAdapter(FormSubmissionDetailFragment FormSubmissionDetailFragment, AttachmentApiClient attachmentApiClient) {
		FormSubmissionDetailFragment.fileAdapter = attachmentApiClient;
	}

	public static void injectPrintAdapter(FormSubmissionDetailFragment FormSubmissionDetailFragment, PrintJobFetcher printJobFetcher) {
		FormSubmissionDetailFragment.printAdapter = printJobFetcher;
	}

	public static void injectSubmissionAdapter(FormSubmissionDetailFragment FormSubmissionDetailFragment, SubmissionListRequest submissionListRequest) {
		FormSubmissionDetailFragment.submissionAdapter = submissionListRequest;
	}
}
