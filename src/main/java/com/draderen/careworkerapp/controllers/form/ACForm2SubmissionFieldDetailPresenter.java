/*
 * loadDetails first rejects a missing field or value, then sets the title on the view, then
 * chooses the output by field type. detachView clears the view reference, and every view call is
 * guarded by a null check. After a detach, loadDetails still validates the data but shows nothing.
 */
package com.draderen.careworkerapp.controllers.form;

import androidx.core.text.HtmlCompat;

import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue;
import com.draderen.core.exceptions.ACDataNotFoundException;

import app.text.util.StringExtensionsKt;

/**
 * Shows one submitted form field. Plain values go out as HTML, and ENTITY fields go to
 * showFieldValue.
 */
public final class ACForm2SubmissionFieldDetailPresenter implements IACForm2SubmissionDetailContract.Presenter {

    private ACForm2Field field;


    private IACForm2SubmissionFieldValue fieldValue;

    private String title;


    private IACForm2SubmissionDetailContract.View view;

    public ACForm2SubmissionFieldDetailPresenter(IACForm2SubmissionDetailContract.View view, IACForm2SubmissionFieldValue iacForm2SubmissionFieldValue, ACForm2Field acForm2Field, String title) {
        this.view = view;
        this.fieldValue = iacForm2SubmissionFieldValue;
        this.field = acForm2Field;
        this.title = title;
    }

    public ACForm2Field getField() {
        return this.field;
    }

    public IACForm2SubmissionFieldValue getFieldValue() {
        return this.fieldValue;
    }

    @Override
    public void loadDetails() throws ACDataNotFoundException {
        String previewValue;
        String previewHtml = null;
        // Both must be present before anything reaches the view. A missing one raises
        // ACDataNotFoundException even when the view is detached.
        if (getField() == null || getFieldValue() == null) {
            throw new ACDataNotFoundException("Data not found");
        }
        IACForm2SubmissionDetailContract.View view = getView();
        if (view != null) {
            String title = getTitle();
            // A null title is shown as an empty string, so the view never receives null.
            if (title == null) {
                title = "";
            }
            view.setTitle(title);
        }
        ACForm2Field field2 = getField();
        // A null field type is not ENTITY, so it takes the HTML summary branch.
        if ((field2 != null ? field2.getFieldType() : null) != ACFieldType.ENTITY) {
            IACForm2SubmissionFieldValue value = getFieldValue();
            if (value != null && (previewValue = value.getPreviewValue()) != null) {
                // The preview goes through newlinesToBr before HTML parsing.
                previewHtml = StringExtensionsKt.newlinesToBr(previewValue);
            }
            // When the preview value is null, a non-ENTITY field shows only its title.
            if (previewHtml != null) {
                IACForm2SubmissionDetailContract.View view2 = getView();
                if (view2 != null) {
                    view2.showSummary(HtmlCompat.fromHtml(previewHtml, 63));
                    return;
                }
                return;
            }
            return;
        }
        IACForm2SubmissionDetailContract.View view3 = getView();
        if (view3 != null) {
            view3.showFieldValue(getField(), getFieldValue());
        }
    }

    public String getTitle() {
        return this.title;
    }

    public IACForm2SubmissionDetailContract.View getView() {
        return this.view;
    }

    @Override
    public void detachView() {
        // After this, loadDetails skips every view call. The presenter keeps its field, value and
        // title.
        this.view = null;
    }
}
