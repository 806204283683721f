package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue;
import com.draderen.core.data.model.AutocompleteItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Navigation for form fields. Each method opens an editor or viewer for one field.
 */
public interface IACForm2Contract$Router {
    /**
     * position is a boxed Integer, so callers may pass null.
     */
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

    /**
     * backgroundResId and title may be null and default to null through DefaultImpls.
     */
    void startDrawing(ACForm2Field field, String fileName, Integer backgroundResId, String title, String value);

    public static final class DefaultImpls {
        // Applies the Kotlin default arguments of startDrawing.
        public static void startDrawing$default(IACForm2Contract$Router router, ACForm2Field field, String fileName, Integer backgroundResId, String title, String value, int mask, Object handler) {
            // A non-null handler marks a super call with defaults, which this path cannot serve.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startDrawing");
            }
            // Mask bits count from field as bit 0. Bit 2 (value 4) is backgroundResId and bit 3
            // (value 8) is title. field, fileName and value have no defaults.
            if ((mask & 4) != 0) {
                backgroundResId = null;
            }
            if ((mask & 8) != 0) {
                title = null;
            }
            router.startDrawing(field, fileName, backgroundResId, title, value);
        }
    }
}
