/*
 * Shows one section of a referral at a time, with an options menu that switches between ten
 * section views. initState loads the referral and the section ordinal from the bundle, and aborts
 * with a missing-data exception when no referral is present. bindViews maps each section type to
 * its layout view and hides them all. populateViews then shows the saved or default section
 * through showSection, which keeps currentSection and currentSectionView in step so that at most
 * one section is visible after each switch.
 */
package com.draderen.careworkerapp.controllers.patient.referral;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.data_legacy.model.intake.ACReferral;
import com.draderen.careworkerapp.views.referral.ReferralTitles;
import com.draderen.careworkerapp.views.referral.ReferralTitles.ReferralSectionType;
import com.draderen.careworkerapp.views.referral.ReferralView;
import com.draderen.core.data.serializers.DataModelBundleSerializer;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ACReferralDetailActivity extends ACClientActivity {

    /**
     * Bundle key for the section's enum ordinal, read in initState. The stored int must index
     * ReferralSectionType.values(), or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public static final String SECTION_EXTRA = ACReferralDetailActivity.class.getSimpleName() + ".ReferralSectionExtra";

    // referral data
    private ACReferral referral;

    // UI elements
    private ReferralView currentSectionView;
    /**
     * Filled in bindViews and read by showSection, so bindViews must run before populateViews or
     * any menu selection.
     */
    private Map<ReferralSectionType, ReferralView> sectionViews;

    // current section
    private ReferralSectionType currentSection = ReferralSectionType.SUMMARY;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_referral_detail;
    }

    @Override
    protected void initState(Bundle savedInstanceState) throws Exception {
        super.initState(savedInstanceState);

        // check for extras
        if (savedInstanceState != null) {
            // Whenever a bundle is given, this replaces any referral loaded by an earlier call
            // with whatever fromBundle returns.
            referral = (ACReferral) DataModelBundleSerializer.fromBundle(savedInstanceState, ACReferral.class);
            // The default is the current ordinal, so a missing key leaves currentSection
            // unchanged, which is SUMMARY on a fresh instance.
            int sectionIndex = savedInstanceState.getInt(SECTION_EXTRA, currentSection.ordinal());
            currentSection = ReferralTitles.ReferralSectionType.values()[sectionIndex];
        }

        // if the referral was found to be null, abort
        if(referral == null) {
            SentryLogcatAdapter.d(this.getLocalClassName(), "No referral data found in the intent extras, ABORT!");

            // When neither this call nor an earlier one has loaded a referral, setup stops here
            // with an ACActivityMissingDataException carrying the localized
            // error_referral_not_found text.
            throw new ACActivityMissingDataException(getString(R.string.error_referral_not_found));
        }
    }

    /**
     * Calls initState again with the same bundle, so the referral and section are re-read from it
     * and the missing-referral check also applies on restore.
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) throws Exception {
        // restore base class state
        super.onRestoreState(savedInstanceState);
        // The referral and section come with the extras (the base reads saved state alone into initState).
        initState(savedInstanceState);
    }

    @Override
    protected void populateViews() throws Exception {
        super.populateViews();
        // Redisplays the section restored or defaulted in initState; showSection also sets the
        // matching title.
        this.showSection(currentSection);
    }

    @Override
    protected void bindViews(int layoutId) throws Exception {
        super.bindViews(layoutId);

        // create the section views
        sectionViews = new HashMap<>();
        // The keys are the same ten section types the options menu switches to, so every handled
        // menu item has an entry here.
        sectionViews.put(ReferralSectionType.SUMMARY, (ReferralView)findViewById(R.id.referral_summary_layout));
        sectionViews.put(ReferralSectionType.ACTIVE_DIAGNOSES, (ReferralView)findViewById(R.id.referral_diagnosis_layout));
        sectionViews.put(ReferralSectionType.BILL_CODES, (ReferralView)findViewById(R.id.referral_bill_code_layout));
        sectionViews.put(ReferralSectionType.RISK_CODES, (ReferralView)findViewById(R.id.referral_risk_code_layout));
        sectionViews.put(ReferralSectionType.SURGICAL_PROCEDURES, (ReferralView)findViewById(R.id.referral_surgery_layout));
        sectionViews.put(ReferralSectionType.ALLERGIES, (ReferralView)findViewById(R.id.referral_allergy_layout));
        sectionViews.put(ReferralSectionType.REFERRAL_CONTACTS, (ReferralView)findViewById(R.id.referral_contact_layout));
        sectionViews.put(ReferralSectionType.SAFETY_ISSUES, (ReferralView)findViewById(R.id.referral_safety_issue_layout));
        sectionViews.put(ReferralSectionType.MEDICAL_CONTACTS, (ReferralView)findViewById(R.id.referral_medical_contact_layout));
        sectionViews.put(ReferralSectionType.PERSONAL_CONTACTS, (ReferralView)findViewById(R.id.referral_personal_contact_layout));

        // hide all the section views
        for(ReferralView referralView : sectionViews.values()) {
            // Starting with every view hidden lets showSection reveal only the chosen one. Before
            // the first showSection, currentSectionView is null, so that first call has nothing to
            // hide.
            referralView.getView().setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_referral, menu);
        // Returning true displays the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item switches the section and returns true to consume the event; any other
        // id falls through to the base class.
        switch (item.getItemId()) {
            case R.id.action_referral_summary:
                showSection(ReferralSectionType.SUMMARY);
                return true;
            case R.id.action_referral_diagnoses:
                showSection(ReferralSectionType.ACTIVE_DIAGNOSES);
                return true;
            case R.id.action_referral_bill_codes:
                showSection(ReferralSectionType.BILL_CODES);
                return true;
            case R.id.action_referral_risk_codes:
                showSection(ReferralSectionType.RISK_CODES);
                return true;
            case R.id.action_referral_surgeries:
                showSection(ReferralSectionType.SURGICAL_PROCEDURES);
                return true;
            case R.id.action_referral_allergies:
                showSection(ReferralSectionType.ALLERGIES);
                return true;
            case R.id.action_referral_contacts:
                showSection(ReferralSectionType.REFERRAL_CONTACTS);
                return true;
            case R.id.action_referral_safety_issues:
                showSection(ReferralSectionType.SAFETY_ISSUES);
                return true;
            case R.id.action_referral_medical_contacts:
                showSection(ReferralSectionType.MEDICAL_CONTACTS);
                return true;
            case R.id.action_referral_personal_contacts:
                showSection(ReferralSectionType.PERSONAL_CONTACTS);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showSection(ReferralSectionType section) {
        // The section is recorded before the view lookup, so currentSection changes even when no
        // view is mapped for it.
        currentSection = section;
        this.setTitle(ReferralTitles.getSectionTitle(this, currentSection));

        // hide the current section (if set)
        if(currentSectionView != null) {
            currentSectionView.getView().setVisibility(View.GONE);
        }

        // show the new current section
        currentSectionView = sectionViews.get(currentSection);
        // A section without a mapped view leaves nothing visible, because the previous view was
        // already hidden above.
        if(currentSectionView != null) {
            try {
                // The referral is bound each time a section is shown, not once at bind time.
                // Because setReferral runs before setVisibility, a throw leaves the view hidden:
                // JSON errors are only logged as warnings, and other exceptions go to handleError.
                currentSectionView.setReferral(referral);
                currentSectionView.getView().setVisibility(View.VISIBLE);
            }
            catch(JSONException exception){
                SentryLogcatAdapter.w(getLocalClassName(), "showSection::JSONException : " + exception.getMessage());
            } catch (Exception e) {
                handleError(e);
            }
        }
    }
}
