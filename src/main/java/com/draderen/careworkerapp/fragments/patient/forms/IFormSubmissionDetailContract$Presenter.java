package com.draderen.careworkerapp.fragments.patient.forms;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;

import java.io.File;

public interface IFormSubmissionDetailContract$Presenter extends IACBasePresenter {
	public abstract void loadDetails();

	/**
	 * Takes a local java.io.File, the same type the view's showFile receives.
	 */
	public abstract void openFile(File file);
}
