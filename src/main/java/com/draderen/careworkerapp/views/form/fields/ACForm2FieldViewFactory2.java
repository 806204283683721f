/*
 * Declares how the newer form engine turns a field definition into a view. createFieldView builds
 * a view and wires it to a router, factory, change listener, parent group presenter, parent
 * validator and state. bindFieldView attaches that same set of collaborators to a given view, and
 * createViewForType makes a view from a field type alone.
 */
package com.draderen.careworkerapp.views.form.fields;

import com.draderen.careworkerapp.controllers.form.IACForm2Contract;
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract;
import com.draderen.careworkerapp.controllers.form.IACForm2FieldValueChangeListener;
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState;
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue;

public interface ACForm2FieldViewFactory2 {
    ACForm2FieldView<? extends Object, ? extends IACForm2FieldContract.Presenter, ? extends IACForm2SubmissionFieldValue> createFieldView(
            ACForm2Field field,
            IACForm2Contract.Router router,
            IACForm2Contract.Factory factory,
            IACForm2FieldValueChangeListener fieldValueChangeListener,
            IACForm2FieldContract.GroupPresenter parentGroupPresenter,
            IACForm2FieldValidator parentValidator,
            ACForm2FieldState state);

    /**
     * Takes the same collaborators as createFieldView but in a different order: factory comes
     * before router, and state comes before validator.
     */
    void bindFieldView(ACForm2Field field, ACForm2FieldView<?, ? extends IACForm2FieldContract.Presenter, ? extends IACForm2SubmissionFieldValue> fieldView,
                       IACForm2Contract.Factory factory, IACForm2Contract.Router router,
                       IACForm2FieldValueChangeListener fieldValueChangeListener,
                       IACForm2FieldContract.GroupPresenter parentGroupPresenter,
                       ACForm2FieldState state, IACForm2FieldValidator parentValidator);

    /**
     * Receives no listener, group presenter or validator, so none of the wiring that bindFieldView
     * supplies happens here.
     */
    ACForm2FieldView<? extends Object, ? extends IACForm2FieldContract.Presenter, ? extends IACForm2SubmissionFieldValue> createViewForType(
            ACFieldType type,
            IACForm2Contract.Router router,
            ACForm2FieldState state);
}
