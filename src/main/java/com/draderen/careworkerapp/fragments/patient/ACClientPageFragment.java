/*
 * Base for pager pages that show one client. It holds the service, the client and an optional
 * visit, reading them from the bundle when the fragment is created and writing them back in
 * onSaveState and onRestoreState. buildArguments packs the same three objects into a new bundle
 * for further pages. The title and subtitle come from the client's names, and the work session is
 * looked up from the session clock for the service and visit. The analytics extras depend on
 * whether a visit exists and whether it has a facility id.
 */
package com.draderen.careworkerapp.fragments.patient;

import android.os.Bundle;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.analytics.events.ConfigurationType;
import com.draderen.careworkerapp.analytics.events.PageViewEvent;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.fragments.base.IACFragmentActivity;
import com.draderen.careworkerapp.fragments.base.pager.ACPagerFragment;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Map;

import title.HasTitle;

public abstract class ACClientPageFragment extends ACPagerFragment implements HasTitle {

    private static final String TAG = ACClientPageFragment.class.getSimpleName();

    // DATA
    private ACService service;
    private ACClient client;
    private ACVisit visit;

    private IACFragmentActivity activity;

    @Override
    public void onFragmentCreated(Bundle savedInstanceState) throws  Exception {
        super.onFragmentCreated(savedInstanceState);

        // Each field is filled from the bundle only while it is still null, so a value already set
        // on the fragment is kept. The visit is read too, but it is optional.
        if ( service == null ) {
            service = SerializableBundleSerializer.getSerializable(savedInstanceState, ACService.class);
        }
        if ( client == null ) {
            client = SerializableBundleSerializer.getSerializable(savedInstanceState, ACClient.class);
        }

        if ( visit == null ) {
            visit = SerializableBundleSerializer.getSerializable(savedInstanceState, ACVisit.class);
        }

        // Client and service are required, and a missing one stops creation with
        // ACActivityMissingDataException and a localized message. The client is checked first, so
        // a bundle missing both reports the patient error.
        if ( client == null ) {
            SentryLogcatAdapter.d(TAG, "No patient data found in the intent extras, ABORT!");
            throw new ACActivityMissingDataException(getString(R.string.error_patient_not_found));
        }
        if ( service == null ) {
            SentryLogcatAdapter.d(TAG, "No service data found in the intent extras, ABORT!");
            throw new ACActivityMissingDataException(getString(R.string.error_service_not_found));
        }
    }

    @Override
    public void bindActivity() throws ClassCastException {
        super.bindActivity();
        // The host activity must implement IACFragmentActivity, otherwise binding fails with a
        // ClassCastException naming that activity.
        if (!(getActivity() instanceof IACFragmentActivity)) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement IACClientPagerFragmentActivity");
        }

        activity = (IACFragmentActivity) getActivity();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) throws Exception {
        super.onRestoreState(savedInstanceState);

        // All three fields are overwritten with whatever the bundle yields, without the null
        // guards used in onFragmentCreated.
        service = SerializableBundleSerializer.getSerializable(savedInstanceState, ACService.class);
        client = SerializableBundleSerializer.getSerializable(savedInstanceState, ACClient.class);
        visit = SerializableBundleSerializer.getSerializable(savedInstanceState, ACVisit.class);
    }

    @Override
    public String getSubtitle() {
        return client.getPreferredAndFullName();
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // The same three objects are written here and read back by onRestoreState and
        // onFragmentCreated.
        SerializableBundleSerializer.putSerializable(service, outState);
        SerializableBundleSerializer.putSerializable(client, outState);
        SerializableBundleSerializer.putSerializable(visit, outState);
    }

    @Override
    public String getTitle() {
        return client.getFullName();
    }

    public Map<String, String> getAnalyticsExtras2() {
        PageViewEvent.FormEvent formEvent;

        // For example, a page with no visit reports CASELOAD, a visit with a facility id reports
        // FACILITY, and a visit without one reports DEFAULT. Each case also passes whether the
        // client type is facility.
        if(getVisit2() == null) {
            formEvent = PageViewEvent.FormEvent.Companion.info(ConfigurationType.CASELOAD,
                    isFacilityClient());
        } else {
            if(getVisit2().getFacilityId() != null) {
                formEvent = PageViewEvent.FormEvent.Companion.info(ConfigurationType.FACILITY,
                        isFacilityClient());
            } else {
                formEvent = PageViewEvent.FormEvent.Companion.info(ConfigurationType.DEFAULT,
                        isFacilityClient());
            }
        }

        return formEvent.getExtra();
    }

    /**
     * @return The client selected for this client page fragment
     */
    public ACClient getClient() {
        return client;
    }

    /**
     * Returns a new bundle holding the service, the visit and the client, the same set
     * onFragmentCreated reads. A page built from it passes that creation check as long as service
     * and client are non-null.
     */
    protected Bundle buildArguments() {
        Bundle data = new Bundle();
        SerializableBundleSerializer.putSerializable(service, data);
        SerializableBundleSerializer.putSerializable(visit, data);
        SerializableBundleSerializer.putSerializable(getClient(), data);
        return data;
    }

    public ACService getService2() {
        return service;
    }

    public ACVisit getVisit2() {
        return visit;
    }

    public ACWorkSession getWorkSession2() {
        // Asks the session clock for the work session tied to this service and visit through
        // getOrCreateWorkSession.
        return getSessionClock().getOrCreateWorkSession(getService2(), getVisit2());
    }

    protected String getActiveSessionUuid() {
        ACWorkSession workSession = getWorkSession2();
        // Gives the session uuid only while the session is clocked in. With no session, or a
        // clocked-out one, the result is null.
        if (workSession != null && workSession.isClockedIn()) {
            return workSession.getUuid();
        } else {
            return null;
        }
    }

    protected boolean isFacilityClient() {
        // The client's type must equal facility exactly, with case counted.
        return client.getType().equals("facility");
    }
}
