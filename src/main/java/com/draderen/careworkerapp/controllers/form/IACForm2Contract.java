/*
 * Declares how the form screen's presenter, view and router work together, plus a factory for
 * autocomplete sources and uploads and a provider of the form manager. The presenter receives an
 * IACForm2Manager through attachFormManager, and the view receives one through setFormManager. The
 * view reports screen state (loading, saving, dirty, editable, errors) and shows pages,
 * submissions and validation results. The router opens per-field destinations such as editors,
 * pickers, signature and drawing screens. Each nested DefaultImpls class takes a bit mask with one
 * bit per parameter, in declaration order, and fills in the declared default values before it
 * forwards the call.
 */
package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingAutoComplete;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.core.data.model.AutocompleteItem;
import data.source.IdRepository;
import clinical.LabelProvider;
import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings;
import com.draderen.dbclient.exception.DbTransactException;
import app.forms2.Form2Editor;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import callbacks.SubmitCallback;

public interface IACForm2Contract {
    /**
     * Builds helpers from form data: an IdRepository of autocomplete items from a field, its
     * autocomplete settings and a LabelProvider, and two kinds of ACUpload for a submission.
     */
    public interface Factory {
        IdRepository<AutocompleteItem> createAutoCompleteSource(ACForm2Field field, ACSettingAutoComplete settings, LabelProvider labelProvider);

        ACUpload createSubmissionUpload(ACForm2Submission submission);

        ACUpload createUpload(ACForm2Submission submission);
    }

    /**
     * The return type is ACForm2Manager rather than the IACForm2Manager interface that
     * GenericView.setFormManager and Presenter.attachFormManager take.
     */
    public interface FormManagerProvider {
        ACForm2Manager getFormManager();
    }

    /**
     * Form screen operations shared by IACForm2Contract.View.
     */
    public interface GenericView extends IACBaseView {
        void hideProgress();

        void setDirty(boolean dirty);

        void setEditable(boolean editable);

        void setFormManager(IACForm2Manager formManager);

        void setLoading(boolean loading);

        void setSaveEnabled(boolean enabled);

        void setSubtitle(String subtitle);

        void showDraftSaved();

        void showEmptyState();

        void showFormError();

        void showNoNetwork();

        /**
         * Shows the page with this index.
         */
        void showPage(int page);

        void showRetry();

        void showSaving();

        void showSubmission(ACForm2Submission submission);

        void showSubmitted();
    }

    public interface Presenter extends IACBasePresenter {
        void attachFormManager(IACForm2Manager formManager);

        /**
         * DbTransactException is declared as thrown, so Java callers of deleteDraft must catch or
         * rethrow it; saveSubmission declares the same exception.
         */
        void deleteDraft() throws DbTransactException;

        AutocompleteItem getFormData();

        MedicationSettings getMedicationSettings();

        boolean hasChanges();

        void loadForm(ACForm2 form, ACForm2Submission submission);

        void loadHistory(boolean refresh, int position, boolean append);

        void onFieldChanged(int position, int value);

        void openFieldDetail(int position, Form2Editor editor, ACForm2Submission submission);

        void presentFormHistory(int position, ACForm2Submission submission);

        void saveDraft();

        void saveSubmission(ACForm2Submission submission) throws DbTransactException;

        void submitForm();

        void discardForm();

        /**
         * Bit 0 (value 1) stands for position and bit 1 (value 2) for submission; submission is
         * the only parameter with a default, and that default is null.
         */
        final class DefaultImpls {
            // Applies the Kotlin default argument of presentFormHistory.
            public static void presentFormHistory$default(Presenter presenter, int position, ACForm2Submission submission, int mask, Object handler) {
                // Any non-null handler is rejected with UnsupportedOperationException before any
                // argument is touched.
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: presentFormHistory");
                }
                // Example: mask 2 replaces whatever submission was passed with null, while mask 1
                // forwards it unchanged because position has no default.
                if ((mask & 2) != 0) {
                    submission = null;
                }
                presenter.presentFormHistory(position, submission);
            }
        }
    }

    /**
     * Each method opens one destination, and every method except openFile takes the ACForm2Field
     * it concerns.
     */
    public interface Router {
        void openFieldEditor(ACForm2Field field, ACForm2 form, ACForm2Submission submission, String value, Integer position, boolean editable);

        void openFieldValue(ACForm2Field field, IACForm2SubmissionFieldValue fieldValue);

        void openFile(File file);

        void openForm(ACForm2Field field, ACForm2 form);

        void openNote(ACForm2Field field, String text);

        void openPicker(ACForm2Field field, String title, String selected, List<? extends AutocompleteItem> items, boolean multiSelect);

        void openScoreEntry(ACForm2Field field, Integer score, ACForm2Submission submission);

        void openSignature(ACForm2Field field, String fileName);

        void openSubmission(ACForm2Field field, ACForm2 form, ACForm2Submission submission);

        void openTextEntry(ACForm2Field field, String text, ArrayList<AutocompleteItem> selectedItems, List<? extends AutocompleteItem> items);

        void startDrawing(ACForm2Field field, String fileName, Integer backgroundResId, String title, String value);

        /**
         * In startDrawing, bit 2 (value 4) stands for backgroundResId and bit 3 (value 8) for
         * title; field, fileName and value always pass through as given.
         */
        public static final class DefaultImpls {
            // Applies the Kotlin default arguments of startDrawing.
            public static void startDrawing$default(Router router, ACForm2Field field, String fileName, Integer backgroundResId, String title, String value, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startDrawing");
                }
                if ((mask & 4) != 0) {
                    backgroundResId = null;
                }
                // The two checks are independent: mask 12 nulls both backgroundResId and title,
                // mask 4 nulls only backgroundResId, and mask 0 forwards every argument as passed.
                if ((mask & 8) != 0) {
                    title = null;
                }
                router.startDrawing(field, fileName, backgroundResId, title, value);
            }
        }
    }

    /**
     * Extends Router with opening a submission's detail, so an implementation must also provide
     * every Router method.
     */
    public interface SubmissionRouter extends Router {
        void openSubmissionDetail(ACForm2Submission submission);
    }

    public interface View extends GenericView {
        /**
         * Redeclares GenericView.showPage with the same signature, so an implementing class still
         * writes a single showPage method.
         */
        void showPage(int page);

        void showSubmitResult(ACForm2Submission submission);

        /**
         * Unlike showSubmitResult, this variant also receives a SubmitCallback along with the
         * submission.
         */
        void showSubmissionResult(ACForm2Submission submission, SubmitCallback submitCallback);

        void showTitle(int titleResId);

        /**
         * A LinkedHashMap keeps entries in insertion order, so the view can list the errors in the
         * order they were put into the map.
         */
        void showValidationErrors(LinkedHashMap<String, String> errors);
    }
}
