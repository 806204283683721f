package com.draderen.careworkerapp.fragments.patient.forms;

import com.draderen.careworkerapp.controllers.base.IACBaseView;

import java.io.File;

public interface IFormSubmissionDetailContract$View extends IACBaseView {
	/**
	 * Two title setters: one takes plain text, the other a string resource id.
	 */
	void setTitle(String title);

	void setTitleRes(int titleResId);

	void showError(int errorResId);

	void showFile(File file);
}
