package com.draderen.careworkerapp.controllers.schedule.visit;

import android.os.Bundle;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

/**
 * Edits an existing visit: the visit builder is filled from the visit passed in the extras, and
 * saving sends the changed visit through the same presenter as creation.
 */
public class ACVisitEditActivity extends ACVisitCreateActivity {

    private ACVisit visit;

    @Override
    protected void initPresenter(Bundle savedInstanceState) throws Exception {
        super.initPresenter(savedInstanceState);

        visit = SerializableBundleSerializer.getSerializable(savedInstanceState, ACVisit.class);
        if (visit == null) {
            throw new ACActivityMissingDataException(getString(R.string.error_visit_not_found));
        }
    }

    @Override
    protected void applyInitialValues() throws Exception {
        super.applyInitialValues();

        visitBuilderLayout.bindVisit(visit);
    }

    @Override
    protected void showVisitCreatedMessage() {
        showErrorMessage(R.string.visit_update_complete);
    }
}
