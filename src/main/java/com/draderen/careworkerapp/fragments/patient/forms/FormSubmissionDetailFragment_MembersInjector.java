package com.draderen.careworkerapp.fragments.patient.forms;

import app.alert.PrintJobFetcher;

import app.attachment.AttachmentApiClient;

import app.form.remote.SubmissionListRequest;

import dagger.MembersInjector;

/**
 * Field names differ from the injected types: the attachment client fills fileAdapter, the print
 * job fetcher fills printAdapter, and the submission request fills submissionAdapter.
 */
public final class FormSubmissionDetailFragment_MembersInjector implements MembersInjector<FormSubmissionDetailFragment> {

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
