/*
 * Shows one medication's details for a client and opens its administration list. The medication
 * arrives serialized in the intent extras, is saved and restored through the instance bundle, and
 * is reloaded by id through a MedicationQuery on refresh. initFromIntent must run before initForm,
 * because initForm reads the MedicationLabels built there for the title and for whether the
 * administration area is shown. When the administration screen returns RESULT_OK, its result is
 * passed on to this screen's caller and the medication is reloaded.
 */
package com.draderen.careworkerapp.controllers.patient.medication;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import app.infusion.MedicationLabels;
import app.services.ApplicationServices;
import app.data.model.ValueHolder;
import clinical.MedicationQuery;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.controllers.patient.medication.admin.ACVelneNexListActivity;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;
import com.draderen.careworkerapp.views.medication.ACMedicationDetailLayout;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import io.sentry.android.core.SentryLogcatAdapter;

import callback.ResultCallback;

public class ACMedicationDetailActivity extends ACClientActivity {

    private static final String TAG = "ACMedicationDetailActivity";

    /**
     * The medication on display; showMedication replaces it whenever a reload succeeds, so refresh
     * asks for the id of the latest copy.
     */
    private ACMedication medication;
    /**
     * Built once in initFromIntent from the medication held then; a later reload does not rebuild
     * it, so the title and the administration visibility keep that copy's values.
     */
    private MedicationLabels medicationInfo;
    private MedicationQuery medicationService;

    // Layouts...
    private ACMedicationDetailLayout detailLayout;
    private LinearLayout adminLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medication_detail;
    }

    @Override
    protected void initFromIntent(Bundle extras) throws Exception {
        super.initFromIntent(extras);

        // Make sure that we have all the info that we need...
        if (medication == null) {
            // The extras are read only when no medication is held yet, so one already set, for
            // example by restoreState, is kept.
            medication = SerializableBundleSerializer.getSerializable(extras, ACMedication.class);
        }

        // No patient medication?
        if (medication == null) {
            SentryLogcatAdapter.d(TAG, "No medication data found in the intent extras, ABORT!");
            throw new ACActivityMissingDataException(getString(R.string.error_medication_not_found));
        }

        medicationInfo = new MedicationLabels(this, medication);
        medicationService = new MedicationQuery(ApplicationServices.getServices(), getRequestScope());
    }

    @Override
    protected void saveState(Bundle extras) {
        super.saveState(extras);

        SerializableBundleSerializer.putSerializable(medication, extras);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) throws Exception {
        super.restoreState(savedInstanceState);
        medication = SerializableBundleSerializer.getSerializable(savedInstanceState, ACMedication.class);
    }

    @Override
    protected void initForm() throws Exception {
        super.initForm();
        // Changes the activity title to the medication' name for context...
        setTitle(medicationInfo.medicationSummary());
        showMedication(medication);
        // The administration area shows only when the labels report assisted administration and
        // the user may view medication administrations; if either check fails it is set to GONE
        // and takes no layout space.
        adminLayout.setVisibility(medicationInfo.isAdministeredByAssisted() && sessionPresenter.getPermission(ACPermissionType.MEDICATION_ADMIN).view() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindViews(int layout) throws Exception {
        // The base class binds first here, so both layouts are null until super.bindViews has
        // returned.
        super.bindViews(layout);
        detailLayout = (ACMedicationDetailLayout) findViewById(R.id.medication_detail_layout);
        adminLayout = (LinearLayout) findViewById(R.id.medication_admin_layout);
    }

    /*
     * UI
     */

    @Override
    public void refresh() {
        super.refresh();
        // The reload uses the current medication's id, and its result arrives later through the
        // callback in fetchMedication.
        fetchMedication(medication.getId());
    }

    private void showMedication(ACMedication medication) {
        // The new copy is stored before it is bound, so saveState and later refreshes use the
        // medication that is displayed.
        this.medication = medication;
        detailLayout.setMedication(medication, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        addClientMenu(menu);
        return true;
    }

    public void onClickAdministration(View view) {
        openAdministrations();
    }

    /*
     * Private methods
     */

    private void fetchMedication(String id) {
        // On success the loaded value replaces the displayed medication; on failure the old one
        // stays on screen and the error is shown.
        medicationService.loadById(id, new ResultCallback<ACMedication>() {
            @Override
            public void onResult(ValueHolder<ACMedication> content) {
                showMedication(content.getValue());
            }
            @Override
            public void error(Throwable e) {
                showError(e);
            }
        });
    }

    private void openAdministrations() {
        Intent intent = new Intent(this, ACVelneNexListActivity.class);

        // The child screen needs both the client extras and the medication, and
        // ACVelneNexListActivity aborts without a medication.
        Bundle extras = createClientExtras();
        SerializableBundleSerializer.putSerializable(medication, extras);
        intent.putExtras(extras);

        // Request code 3001 is matched in onActivityResult to react when the administration list
        // finishes.
        startActivityForResult(intent, 3001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3001:
                // Only RESULT_OK forwards the child's data as this screen's result and reloads the
                // medication; a cancel leaves both unchanged.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    refresh();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
