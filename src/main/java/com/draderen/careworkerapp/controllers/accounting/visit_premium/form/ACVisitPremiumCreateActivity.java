/*
 * Shows a form for adding a premium to a visit, or editing one when an existing premium arrives in
 * the extras. initWithExtras reads the required visit id, an optional cached premium list and an
 * optional existing premium, then injects the persister, repository and form builder through a
 * module bound to that visit id. setUpForm binds the cached list or fetches it; bindPremiums sorts
 * it by code and passes it to the form builder, whose sections go to the presenter. On submit,
 * field values become an ACVisitPremium and are delivered; an HTTP 409 opens a dialog that can
 * resend with an override. The premium list is kept in saved state so a restored activity skips
 * the fetch.
 */
package com.draderen.careworkerapp.controllers.accounting.visit_premium.form;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;

import app.accounting.form.VisitPremiumFormBuilder;
import app.net.json.JsonDeserializer2;
import app.services.ApplicationServices;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACFormActivity;
import com.draderen.careworkerapp.data_legacy.model.accounting.ACPremium;
import com.draderen.careworkerapp.data_legacy.model.accounting.ACVisitPremium;
import com.draderen.careworkerapp.data_legacy.model.api.ACApiError;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.views.form.ACFormLayout;
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core_ui.dialog.ErrorDialogFragment;

import data.source.EntityListener;
import data.source.Repository;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import callback.CompletionCallback;
import callback.ListCallback;

import app.data.model.PagedList;

public class ACVisitPremiumCreateActivity extends ACFormActivity
{
    /**
     * Extras key for the visit id; the premium and the list are stored under type-based keys
     * instead.
     */
    private static class BundleKey
    {
        public static final String VISIT_ID = "ACVisitPremiumCreateActivity.visit_id";
    }

    /**
     * Sends the finished premium to the server; set by injection in initWithExtras.
     */
    protected EntityListener<ACVisitPremium> dataPersister;
    protected Repository<ACPremium> premiumDataSource;
    protected VisitPremiumFormBuilder fieldHelper;

    /**
     * Non-null only when editing; it switches the title and pre-fills the form in bindPremiums.
     */
    private ACVisitPremium existingPremium;
    private Integer visitId;
    /**
     * Premium options from saved state, extras or the repository; non-null means setUpForm needs
     * no fetch.
     */
    private List<ACPremium> premiums;
    private ProgressBar progressBar;
    private ACFormLayout formLayout;

    @Override
    public ACFormLayout getFormLayout() {
        return formLayout;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_form;
    }

    @Override
    protected void bindViews(int formResId) throws Exception {
        super.bindViews(formResId);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        formLayout = (ACFormLayout) findViewById(R.id.form_layout);
    }

    /**
     * Restore state of the activity from the provided bundle.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) throws Exception {
        super.restoreState(savedInstanceState);

        // Restores the list cached by saveState so setUpForm can bind it without a network call.
        premiums = SerializableBundleSerializer.getList(savedInstanceState, ACPremium.class);
    }

    /**
     * Save state of the activity into the provided bundle
     */
    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        SerializableBundleSerializer.putList(premiums, outState);
    }

    /**
     * Add implementation dependant data to the establish the form.
     */
    @Override
    public void setUpForm() throws Exception {
        // Binds a list already held from saved state or extras; otherwise loadPremiums fetches it
        // first.
        if (premiums != null) {
            bindPremiums(premiums);
        } else {
            loadPremiums();
        }
    }

    @Override
    protected void initWithExtras(Bundle extras) throws Exception
    {
        // Reads the id only if it is not already set; if it is still null after that, the activity
        // cannot work and an exception is thrown.
        if (visitId == null) {
            visitId = SerializableBundleSerializer.getSerializableByKey(extras, BundleKey.VISIT_ID);
        }

        if (visitId == null) {
            throw new ACActivityMissingDataException(getString(R.string.error_visit_not_found));
        }

        // A list restored from saved state takes precedence over the one passed in the extras.
        if (premiums == null) {
            premiums = SerializableBundleSerializer.getList(extras, ACPremium.class);
        }

        // The module gets the visit id, so the repository and persister are bound to this visit;
        // injection runs before the superclass call below.
        ApplicationServices.getSessionComponent().plus(new ACVisitPremiumFormModule(this, visitId)).inject(this);

        // An absent premium means a new one is being created.
        existingPremium = SerializableBundleSerializer.getSerializable(extras, ACVisitPremium.class);

        if (existingPremium != null) {
            this.setTitle(R.string.edit_premium);
        }

        super.initWithExtras(extras);
    }

    /**
     * Field actions are ignored on this form.
     */
    @Override
    public void onFieldAction(ACFormFieldLayout two, String action) {}

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        inflateFormMenu(menu);

        return true;
    }

    @Override
    protected void reload() {
        super.reload();

        // Always refetches, even if a cached list is held.
        loadPremiums();
    }

    @Override
    public void notifyFormChanged()
    {
        Map<String, ACFormField> fieldMap;
        ACVisitPremium premium;

        try {
            // Despite its name, this handles submission; passing true makes missing required
            // fields throw, and the user is told instead of saving.
            fieldMap = presenter.getFieldValues(true);
        } catch (ACFormIncompleteException e) {
            showMessage(R.string.error_missing_fields);
            return;
        }

        try {
            premium = fieldHelper.toVisitPremium(fieldMap);
        } catch (Exception exception) {
            showError(exception);
            return;
        }

        // Submit stays disabled while the request runs, so a second tap cannot send a duplicate;
        // the save callback turns it back on after an error or a cancelled conflict.
        formLayout.setSubmitEnabled(false);

        savePremium(premium);
    }

    /**
     * premium may be absent when creating; premiums may be passed to skip the fetch on first
     * start.
     */
    public static Intent createIntent(Context context, Integer visitId, ACVisitPremium premium, List<ACPremium> premiums) {
        Bundle bundle = new Bundle();
        SerializableBundleSerializer.putSerializableWithKey(visitId, bundle, BundleKey.VISIT_ID);
        SerializableBundleSerializer.putSerializable(premium, bundle);
        SerializableBundleSerializer.putList(premiums, bundle);

        Intent intent = new Intent(context, ACVisitPremiumCreateActivity.class);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    public void hideProgress() {}

    /**
     * Only HTTP 409 is treated as a conflict that may allow an override.
     */
    private boolean isConflictError(Throwable throwable) {
        return ((throwable instanceof com.draderen.httpclient.exception.HttpStatusException) &&
                (((com.draderen.httpclient.exception.HttpStatusException) throwable).getStatusCode() == 409));
    }

    /**
     * Load the premium options.
     */
    private void loadPremiums()
    {
        setLoading(true);
        premiumDataSource.load(new ListCallback<ACPremium>() {
            @Override
            public void onSuccess(PagedList<ACPremium> result)
            {
                bindPremiums(result.getItems());
            }

            @Override
            public void error(Throwable throwable)
            {
                // Hides the spinner before reporting the failure.
                progressBar.setVisibility(View.GONE);
                showError(throwable);
            }
        });
    }

    private void savePremium(final ACVisitPremium premium)
    {
        dataPersister.deliverEntity(premium, new CompletionCallback()
        {
            @Override
            public void error(Throwable throwable)
            {
                formLayout.setSubmitEnabled(true);

                // If a 409 body cannot be parsed, parseApiError has already shown the error, so no
                // dialog appears.
                if (isConflictError(throwable)) {
                    ACApiError error = parseApiError(throwable);

                    if (error != null) {
                        showConflictDialog(error, (dialog, id) -> applyOverride(premium, error, dialog, id), (dialog, id) -> cancelOverride(dialog, id));
                    }
                } else {
                    showError(throwable);
                }
            }

            @Override
            public void onComplete()
            {
                // Tells the calling screen the premium was saved.
                setResult(RESULT_OK);
                finish();
            }

            // Adds the server's override type to the same premium object and sends it again; a new
            // callback handles that attempt, so repeated conflicts can repeat the cycle.
            private void applyOverride(ACVisitPremium premium, ACApiError error, DialogInterface dialog, int id)
            {
                premium.addOverride(error.getOverrideType());
                savePremium(premium);
            }

            private void cancelOverride(DialogInterface dialog, int id)
            {
                formLayout.setSubmitEnabled(true);
            }
        });
    }

    private ACApiError parseApiError(Throwable throwable)
    {
        JsonDeserializer2<ACApiError> deserializer = new JsonDeserializer2<ACApiError>(ACApiError.class);

        try {
            // The cast is safe only because callers first check isConflictError.
            com.draderen.httpclient.exception.HttpStatusException exception = (com.draderen.httpclient.exception.HttpStatusException) throwable;
            ACApiError error = deserializer.deserialize(exception.getResponse());

            return error;
        } catch (com.draderen.httpclient.exception.HttpSerializeException exception) {
            // An unreadable error body is reported here, and null is returned.
            showError(exception);
        }

        return null;
    }

    private void bindPremiums(List<ACPremium> premiums)
    {
        setLoading(false);

        // Sorts the caller's list in place by the natural order of each premium's code.
        Collections.sort(premiums, new Comparator<ACPremium>() {
            @Override
            public int compare(ACPremium lhs, ACPremium rhs)
            {
                return lhs.getCode().compareTo(rhs.getCode());
            }
        });

        this.premiums = premiums;

        // The existing premium is given to the builder before the options and before sections are
        // built.
        if (existingPremium != null) {
            fieldHelper.setVisitPremium(existingPremium);
        }

        fieldHelper.setPremiums(premiums);
        presenter.setFormFields(fieldHelper.getSections());
    }

    private void showConflictDialog(ACApiError error, DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel)
    {
        // With no override type, the dialog has only one button, labelled cancel; with one, it has
        // an override button and a cancel button.
        boolean isOverride = error.getOverrideType() != null;
        String message = String.format(getString(R.string.error_conflict_format), error.getMessage());
        String positive = getString(R.string.cancel);
        String negative = null;

        if (isOverride) {
            message = String.format(getString(R.string.error_conflict_format_override), error.getMessage());
            positive = getString(R.string.action_override);
            negative = getString(R.string.cancel);
        }

        ErrorDialogFragment fragment = ErrorDialogFragment.Companion.newInstance(getString(R.string.title_conflict), message, positive, negative, confirm, cancel);
        fragment.show(getSupportFragmentManager(), "ErrorDialogFragment");
    }

    /**
     * The spinner and form are shown one at a time, never together.
     */
    private void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        formLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
    }
}
