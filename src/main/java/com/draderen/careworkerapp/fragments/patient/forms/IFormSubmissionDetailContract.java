/*
 * Contract for a form submission's detail screen. The Presenter loads the details and opens a
 * File, and the View takes a title as text or as a resource id, an error resource, or a file.
 */
package com.draderen.careworkerapp.fragments.patient.forms;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import java.io.File;
import com.draderen.careworkerapp.controllers.base.IACBaseView;

public interface IFormSubmissionDetailContract {
    public interface Presenter extends IACBasePresenter {
    	public abstract void loadDetails();

    	public abstract void openFile(File file);
    }

    public interface View extends IACBaseView {
    	void setTitle(String title);

    	void setTitleRes(int titleResId);

    	void showError(int errorResId);

    	void showFile(File file);
    }
}
